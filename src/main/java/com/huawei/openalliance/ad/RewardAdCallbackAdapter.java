/*
 * Forwards ad load results to a RewardAdListener, logging each result first; with a null listener
 * the calls are only logged.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Map;

public class RewardAdCallbackAdapter implements AdDataCallback {

    private RewardAdListener listener;

    public RewardAdCallbackAdapter(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadFailed(int errorCode) {
        AdLogger.info("RewardAd", "onAdFailed, errorCode:" + errorCode);
        if (listener != null) {
            listener.onAdFailed(errorCode);
        }
    }

    @Override
    public void onAdsLoaded(Map ads) {
        // The size is logged as null when no map was delivered, and the map is passed on
        // unchanged, null included.
        AdLogger.info("RewardAd", "onAdsLoaded, size:" + (ads != null ? ads.size() : null) + ", listener:" + listener);
        if (listener != null) {
            listener.onAdsLoaded(ads);
        }
    }
}
