package com.huawei.hwfairy.article.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Query of one page of the article list.
 */
public class PagedArticleQueryInfo {
    @SerializedName("page_no")
    private int pageNo;

    @SerializedName("page_size")
    private int pageSize;
}
