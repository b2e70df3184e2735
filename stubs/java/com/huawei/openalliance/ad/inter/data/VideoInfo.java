package com.huawei.openalliance.ad.inter.data;

/**
 * Stand-in for the ads SDK's ad video description (com.huawei.openalliance.ad.inter.data.VideoInfo).
 */
public class VideoInfo {
    private final String videoDownloadUrl;

    public VideoInfo(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }
}
