/*
 * Plain data holder for one linked ad: image, video and app info plus content id, page URL,
 * position and sound settings. Fields are filled through setters and read back through getters,
 * and nothing here checks or links the values.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.metadata.ImageInfo;
import com.huawei.openalliance.ad.beans.metadata.VideoInfo;
import com.huawei.openalliance.ad.inter.data.AppInfo;

/**
 * 插屏广告数据
 */
public class LinkedAd {

    private ImageInfo imageInfo;

    private VideoInfo videoInfo;

    private AppInfo appInfo;

    private String contentId;

    /**
     * Stays null until setPageUrl is called, so callers of getPageUrl must handle null.
     */
    private String pageUrl = null;

    /**
     * Defaults to 0 when no position has been set.
     */
    private int position = 0;

    /**
     * Starts as "n"; LinkedAdGlobalData.setSoundSwitch overwrites it on the shared instance.
     */
    private String soundSwitch = "n";

    /**
     * Kept separately from soundSwitch; changing one does not update the other.
     */
    private boolean muted = false;

    private boolean pending = false;

    private int retryCount = 0;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setSoundSwitch(String soundSwitch) {
        this.soundSwitch = soundSwitch;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getPosition() {
        return position;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getSoundSwitch() {
        return soundSwitch;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
