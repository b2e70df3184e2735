package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An article the cloud recommends for a result (getPagedArticleListByUserScore). The banner
 * picture id is replaced by its download address once that is known.
 */
public class RecommendArticleBean {
    private String id;

    private String title;

    private String summary;

    @SerializedName("banner_img_id")
    private String bannerImgId;

    @SerializedName("banner_img_bucket_name")
    private String bannerImgBucketName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getBannerImgId() {
        return bannerImgId;
    }

    public void setBannerImgId(String bannerImgId) {
        this.bannerImgId = bannerImgId;
    }

    public String getBannerImgBucketName() {
        return bannerImgBucketName;
    }
}
