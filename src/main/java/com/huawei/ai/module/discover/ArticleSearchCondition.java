package com.huawei.ai.module.discover;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of an article search by key word.
 */
public class ArticleSearchCondition {
    @SerializedName("page_no")
    private int pageNo;

    @SerializedName("page_size")
    private int pageSize;
}
