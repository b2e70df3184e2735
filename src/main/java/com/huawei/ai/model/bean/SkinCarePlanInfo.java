package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A skin-care plan the user has joined, as the cloud lists it (getSkinCarePlanByUserId).
 */
public class SkinCarePlanInfo {
    private String id;

    private String name;

    @SerializedName("plan_flag")
    private int planFlag;

    @SerializedName("start_time")
    private long startTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPlanFlag() {
        return planFlag;
    }

    public long getStartTime() {
        return startTime;
    }
}
