/*
 * Declares the settings the ad code reads and writes: ad counts and cache limits, timeouts and
 * retry policy, server and policy URLs, consent and privacy switches, package allow and block
 * lists, device and screen details, OAID records and a group of last-update times. The interface
 * holds no state itself; each getter reports whatever its implementation stores. Several values
 * exist in more than one form, such as seconds and milliseconds timeouts, so callers must pick the
 * accessor whose unit or type they expect.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.beans.metadata.App;
import com.huawei.openalliance.ad.beans.metadata.OaidRecord;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.constant.AdLoadMode;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AppSettings {
    int getAdCount();

    void setAdCount(int adCount);

    long getCacheExpireTime();

    void setCacheExpireTime(long expireTime);

    /**
     * Takes a whole configuration response at once, while the setters below change one value each.
     */
    void saveAppConfig(AppConfigRsp response);

    void setServerUrl(String url);

    void setBlockedPackages(List<String> packages);

    int getRetryCount();

    /**
     * Takes the package list and a separate name-to-flag map rather than one combined structure.
     */
    void setPackageFlags(List<String> packages, Map<String, Boolean> flags);

    void setValues(Map<String, String> values);

    void setAllowedPackages(Set<String> packages);

    void setCountryCode(String code);

    boolean isConsentGranted();

    /**
     * The record is keyed by the advertisingId string, so getOaid must be given the same key that
     * was passed here.
     */
    void saveOaid(String advertisingId, OaidRecord oaidRecord);

    void setFlag(String key, boolean value);

    void setConsentGranted(boolean consentGranted);

    void setDebugMode(boolean enabled);

    long getUserId();

    Set<String> getBlockedPackages();

    String getPolicyUrl();

    /**
     * The boxed Long return type lets an implementation return null, and unboxing such a result
     * without a check throws NullPointerException.
     */
    Long getLastRequestTime();

    int getTimeoutSeconds();

    int getRetryInterval();

    int getBatchSize();

    long getLastLaunchTime();

    boolean isFirstLaunch();

    boolean isTestMode();

    int getPermissionVersion();

    int getRefreshInterval();

    /**
     * Unlike getBooleanValue, this lookup needs a Context as well as the key.
     */
    String getStringValue(Context context, String key);

    void setDeviceId(String deviceId);

    void setRegion(String region);

    boolean isPersonalizedAdEnabled();

    int getAppVersion();

    int getMaxCacheSize();

    /**
     * The boxed Boolean return type allows null, so a caller that unboxes it directly can throw
     * NullPointerException.
     */
    Boolean getBooleanValue(String key);

    void setTimeoutSeconds(int timeoutSeconds);

    /**
     * Boxed like getLastRequestTime, so the same null check applies before unboxing.
     */
    Long getLastReportTime();

    AdLoadMode getLoadMode();

    long getInstallTime();

    boolean hasFlag(String key);

    /**
     * Returns a long for an integer type, unlike hasFlag and setFlag, which use string keys and
     * boolean values.
     */
    long getFlagForType(int type);

    List<App> getInstalledApps();

    boolean isWifiOnly();

    Set<String> getAllowedPackages();

    String getCountryCode();

    boolean isLocationAllowed();

    boolean isDeviceInfoAllowed();

    String getRegion();

    int getVideoQuality();

    int getImageQuality();

    int getSplashMode();

    int getSplashDuration();

    boolean isAppListAllowed();

    int getMinCacheSize();

    String getPackageName();

    boolean isDebugMode();

    long getLastConfigUpdate();

    long getLastAppListUpdate();

    long getLastPermissionUpdate();

    long getLastOaidUpdate();

    /**
     * Sits beside getTimeoutSeconds, while setTimeoutSeconds is the only timeout setter here, so
     * the two getters differ in unit.
     */
    int getTimeoutMillis();

    int getCacheVersion();

    int getPolicyVersion();

    int getNetworkType();

    int getSdkVersion();

    int getMaxAge();

    int getScreenHeight();

    int getCacheCount();

    void setNetworkType(int networkType);

    void setAppId(String appId);

    void setUserAgent(String userAgent);

    int getCacheLimit();

    void setRefreshCount(int refreshCount);

    void setRetryCount(int retryCount);

    void setLastConfigUpdate(long lastConfigUpdate);

    void setLastAppListUpdate(long lastAppListUpdate);

    void setLastPermissionUpdate(long lastPermissionUpdate);

    void setLastOaidUpdate(long lastOaidUpdate);

    boolean isPackageAllowed(String packageName);

    boolean isAutoRefresh();

    float getScreenDensity();

    void setScreenDensity(int px);

    boolean isOptedOut();

    String getUserAgent();

    long getLastUsedTime();

    long getLastAccessTime();

    long getLastSyncTime();

    void setLastSyncTime(long lastSyncTime);

    int getErrorCount();

    long getLastCleanTime();

    /**
     * Takes the timestamp to test, so the expiry rule lives in the implementation rather than in
     * each caller.
     */
    boolean isExpired(long timestamp);

    int getMaxRetries();

    int getRefreshCount();

    int getScreenWidth();

    int getLanguageCode();

    String getAppId();

    String getAdvertisingId();

    String getDeviceId();

    OaidRecord getOaid(String advertisingId);

    boolean isLogEnabled();

    void setPolicyUrl(String policyUrl);

    int getPageSize();

    void setRetryLimit(int retryLimit);

    boolean isAgreedToTerms();

    String getServerUrl();

    void setWifiOnly(boolean wifiOnly);

    int getLaunchCount();
}
