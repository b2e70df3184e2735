package com.huawei.mirror.discover.model;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * An ad item among the feed's videos, carrying the ads SDK's native ad (picture or video).
 */
public class HiAdModel extends NewsModel {
    public HiAdModel(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setNewsId(nativeAd.getUniqueId());
        setNewsTitle(nativeAd.getTitle());
    }
}
