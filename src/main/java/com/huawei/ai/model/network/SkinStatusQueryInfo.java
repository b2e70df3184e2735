package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.UploadDataBean;

/**
 * Query of the change of the skin between a stored result and the results of a period: the
 * period's start and end and the stored result's detail.
 */
public class SkinStatusQueryInfo {
    @SerializedName("start_time")
    private final long startTime;

    @SerializedName("end_time")
    private final long endTime;

    @SerializedName("detail")
    private final UploadDataBean.DetailBean detail;

    public SkinStatusQueryInfo(long startTime, long endTime, UploadDataBean.DetailBean detail) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.detail = detail;
    }
}
