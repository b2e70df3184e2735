/*
 * Stand-in for the ads SDK's video data of an ad (the SDK cannot be had): the address of the ad's
 * video, which the discover feed plays.
 */
package com.huawei.openalliance.ad.inter.data;

public class VideoInfo {
    private final String videoDownloadUrl;

    public VideoInfo(String videoDownloadUrl) {
        this.videoDownloadUrl = videoDownloadUrl;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }
}
