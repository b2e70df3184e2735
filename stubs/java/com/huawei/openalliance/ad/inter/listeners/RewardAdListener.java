/*
 * Stand-in for the ads SDK class of this name (the SDK cannot be had): the listener RewardAdCallbackAdapter forwards to.
 */
package com.huawei.openalliance.ad.inter.listeners;

import java.util.Map;

public interface RewardAdListener {
    void onAdFailed(int errorCode);

    void onAdsLoaded(Map ads);
}
