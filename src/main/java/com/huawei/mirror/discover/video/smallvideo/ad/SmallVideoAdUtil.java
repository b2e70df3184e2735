/*
 * Picks the list view type for a feed item, so the adapter can choose a plain video page, a
 * picture ad page or a video ad page. It decides from the item's model class and its ad's video
 * data.
 */
package com.huawei.mirror.discover.video.smallvideo.ad;

import android.text.TextUtils;

import com.huawei.mirror.discover.model.HiAdModel;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * The list's view type of an item: 0 a video, 2 a picture ad, 3 a video ad.
 */
public final class SmallVideoAdUtil {
    public static final int TYPE_VIDEO = 0;

    public static final int TYPE_PICTURE_AD = 2;

    public static final int TYPE_VIDEO_AD = 3;

    private SmallVideoAdUtil() {
    }

    /**
     * Only a HiAdModel that carries an ad can be an ad. Among ads, a video ad needs video info
     * with a non-empty download address. For example, an ad whose video info has an empty address
     * is shown as a picture ad.
     */
    public static int getVideoType(NewsModel newsModel) {
        if (!(newsModel instanceof HiAdModel) || newsModel.getNativeAd() == null) {
            return TYPE_VIDEO;
        }
        INativeAd nativeAd = newsModel.getNativeAd();
        if (nativeAd.getVideoInfo() != null && !TextUtils.isEmpty(nativeAd.getVideoInfo().getVideoDownloadUrl())) {
            return TYPE_VIDEO_AD;
        }
        return TYPE_PICTURE_AD;
    }
}
