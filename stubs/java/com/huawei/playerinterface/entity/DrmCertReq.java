/*
 * Stand-in for the player SDK's DRM certificate request (the SDK cannot be had): the parameters OTTCA hands
 * to its native library; valid when the type, device type and server address are given.
 */
package com.huawei.playerinterface.entity;

import android.text.TextUtils;

public class DrmCertReq {
    private String drmType;
    private String deviceType;
    private String serverUrl;
    private String additionalHeader;
    private String networkDeviceId;
    private String jSessionId;

    public DrmCertReq(String drmType, String deviceType, String serverUrl, String additionalHeader,
            String networkDeviceId, String jSessionId) {
        this.drmType = drmType;
        this.deviceType = deviceType;
        this.serverUrl = serverUrl;
        this.additionalHeader = additionalHeader;
        this.networkDeviceId = networkDeviceId;
        this.jSessionId = jSessionId;
    }

    public boolean isValidReqParams() {
        return !TextUtils.isEmpty(drmType) && !TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(serverUrl);
    }

    public String getDrmType() {
        return drmType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAdditionalHeader() {
        return additionalHeader;
    }

    public String getNetworkDeviceId() {
        return networkDeviceId;
    }

    public String getjSessionId() {
        return jSessionId;
    }

    @Override
    public String toString() {
        return "DrmCertReq{drmType=" + drmType + ", deviceType=" + deviceType + ", serverUrl=" + serverUrl + "}";
    }
}
