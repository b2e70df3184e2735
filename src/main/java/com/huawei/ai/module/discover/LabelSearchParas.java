package com.huawei.ai.module.discover;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of an article search by labels or of a user's collected articles.
 */
public class LabelSearchParas {
    @SerializedName("page_no")
    private int pageNo;

    @SerializedName("page_size")
    private int pageSize;
}
