package com.huawei.fairy.history.network;

import com.google.gson.annotations.SerializedName;

/**
 * Query of the average score of the people of one age group and gender.
 */
public class ContemporaryUserInfo {
    @SerializedName("birthday")
    private String birthday;

    @SerializedName("gender")
    private int gender;
}
