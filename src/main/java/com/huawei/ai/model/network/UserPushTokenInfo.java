/*
 * Sent as JSON with user_id and push_token keys; both fields are final, set once by the
 * constructor, and have no getters.
 */
package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * A user's push token.
 */
public class UserPushTokenInfo {
    @SerializedName("user_id")
    private final String userId;

    @SerializedName("push_token")
    private final String pushToken;

    public UserPushTokenInfo(String userId, String pushToken) {
        this.userId = userId;
        this.pushToken = pushToken;
    }
}
