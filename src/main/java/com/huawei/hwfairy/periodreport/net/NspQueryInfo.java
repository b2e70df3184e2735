package com.huawei.hwfairy.periodreport.net;

import com.google.gson.annotations.SerializedName;

/**
 * Names one stored file on the cloud: its bucket and its object id.
 */
public class NspQueryInfo {
    @SerializedName("bucket")
    private final String bucket;

    @SerializedName("object_id")
    private final String objectId;

    public NspQueryInfo(String bucket, String objectId) {
        this.bucket = bucket;
        this.objectId = objectId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectId() {
        return objectId;
    }
}
