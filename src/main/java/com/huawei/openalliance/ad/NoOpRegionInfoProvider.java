/*
 * RegionInfoProvider with fixed answers: the country code is always "UNKNOWN", both setters ignore
 * their input, and getGrsUrls returns null, so callers of the interface must handle a null map.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import java.util.Map;

public class NoOpRegionInfoProvider implements RegionInfoProvider {
    /**
     * 上下文
     */
    private Context context;

    public NoOpRegionInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getCountryCode() {
        return "UNKNOWN";
    }

    @Override
    public void setAppName(String appName) {
    }

    @Override
    public void setSerCountry(String serCountry) {
    }

    @Override
    public Map<String, String> getGrsUrls(String key) {
        return null;
    }
}
