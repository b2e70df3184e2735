/*
 * Parsed from the cloud's JSON through the app_version key; toString prints the version in a
 * readable form.
 */
package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * The oldest app version the cloud still serves.
 */
public class MinApkInfo {
    /**
     * Starts as an empty string, so an instance whose version was never set returns "" rather than
     * null.
     */
    @SerializedName("app_version")
    private String appVersion = "";

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "MinApkInfo{appVersion=" + appVersion + "}";
    }
}
