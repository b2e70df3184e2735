package com.huawei.mirror.discover.model;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * One item of the discover feed: a short video with its title, digest, source, cover, video and
 * share addresses and the complaint reasons offered for it. Filled from the feed's JSON; the
 * position to resume at is kept here while the item is in the list.
 */
public class NewsModel {
    private String newsId;

    private String newsTitle;

    private String newsDigest;

    private String newsUrl;

    private String pic1;

    private String source;

    private String videoUrl;

    private String cpId;

    private String unlikeReason;

    private transient int currentDuration;

    protected transient INativeAd nativeAd;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDigest() {
        return newsDigest;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getPic1() {
        return pic1;
    }

    public String getSource() {
        return source;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCpId() {
        return cpId;
    }

    public String getUnlikeReason() {
        return unlikeReason;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    /**
     * The ads SDK's ad behind an ad item; null for a video.
     */
    public INativeAd getNativeAd() {
        return nativeAd;
    }
}
