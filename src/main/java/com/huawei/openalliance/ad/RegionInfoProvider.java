/*
 * Common interface for country code and GRS URL lookup, with a GRS-backed and a fixed-answer
 * implementation.
 */
package com.huawei.openalliance.ad;

import java.util.Map;

public interface RegionInfoProvider {
    /**
     * 设置App名称
     */
    void setAppName(String appName);

    /**
     * 设置硬件当前国家码
     */
    void setSerCountry(String serCountry);

    /**
     * 获取GRS URL
     */
    Map<String, String> getGrsUrls(String key);

    /**
     * 获取国家码
     */
    String getCountryCode();
}
