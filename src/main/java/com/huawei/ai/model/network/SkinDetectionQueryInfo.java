package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * Query of the results stored on the cloud between two times, as seen from one device.
 */
public class SkinDetectionQueryInfo {
    @SerializedName("start_time")
    private final long startTime;

    @SerializedName("unique_id")
    private final String uniqueId;

    @SerializedName("end_time")
    private final long endTime;

    public SkinDetectionQueryInfo(long startTime, String uniqueId, long endTime) {
        this.startTime = startTime;
        this.uniqueId = uniqueId;
        this.endTime = endTime;
    }
}
