/*
 * Receives either the loaded ads, grouped in lists under string keys, or an integer failure code.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.inter.data.IAd;

import java.util.List;
import java.util.Map;

public interface AdDataCallback<T extends IAd> {
    void onAdsLoaded(Map<String, List<T>> ads);

    void onLoadFailed(int errorCode);
}
