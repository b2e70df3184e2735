/*
 * Reports ad impressions to the ads SDK through one shared instance; each call on an ad item
 * records one impression.
 */
package com.huawei.mirror.discover.video.smallvideo.ad;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.model.HiAdModel;

/**
 * Tells the ads SDK that an ad page was shown (its impression).
 */
public final class SmallVideoAdHelper {
    private static final String TAG = "SmallVideoAdHelper";

    private static final SmallVideoAdHelper INSTANCE = new SmallVideoAdHelper();

    private SmallVideoAdHelper() {
    }

    public static SmallVideoAdHelper getInstance() {
        return INSTANCE;
    }

    public void reportAdShow(HiAdModel adModel) {
        // A null model, or a video item with no native ad, is only logged.
        if (adModel == null || adModel.getNativeAd() == null) {
            LogUtil.w(TAG, "reportAdShow no ad");
            return;
        }
        LogUtil.i(TAG, "reportAdShow " + adModel.getNewsId());
        adModel.getNativeAd().recordImpression();
    }
}
