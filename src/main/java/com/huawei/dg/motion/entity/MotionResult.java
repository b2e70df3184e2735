package com.huawei.dg.motion.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The motion recognition's answer, read from its JSON: the state found and the motion measured.
 */
public class MotionResult {
    @SerializedName("state")
    @Expose
    private int state;

    @SerializedName("motion_info")
    @Expose
    private MotionInfo motionInfo;

    public int getState() {
        return state;
    }
}
