package com.huawei.fairy.history.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Query of the cloud's average scores of people of the same age and gender (sent as JSON).
 */
public class ContemporaryUserInfo {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("gender")
    @Expose
    private int gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
}
