package com.huawei.openalliance.ad.inter.data;

import java.util.List;

/**
 * Stand-in for the ads SDK's native ad (com.huawei.openalliance.ad.inter.data.INativeAd): the members
 * the discover feed reads to show an ad page, and the impression report.
 */
public interface INativeAd {
    String getUniqueId();

    String getTitle();

    List<ImageInfo> getImageInfos();

    VideoInfo getVideoInfo();

    /**
     * Reports that the ad was shown.
     */
    void recordImpression();
}
