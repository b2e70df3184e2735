package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * Metadata of one uploaded result: the uploading device, the upload time and the result's
 * timestamp, which marks the result as uploaded on the cloud.
 */
public class MetadataQueryInfo {
    @SerializedName("unique_id")
    private final String uniqueId;

    @SerializedName("upload_time")
    private final String uploadTime;

    @SerializedName("time_stamp")
    private final String timeStamp;

    @SerializedName("time_stamp2")
    private final String timeStamp2;

    @SerializedName("user_id")
    private final String userId;

    public MetadataQueryInfo(String uniqueId, String uploadTime, String timeStamp, String timeStamp2, String userId) {
        this.uniqueId = uniqueId;
        this.uploadTime = uploadTime;
        this.timeStamp = timeStamp;
        this.timeStamp2 = timeStamp2;
        this.userId = userId;
    }
}
