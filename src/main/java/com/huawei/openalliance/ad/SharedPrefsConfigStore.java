/*
 * Stores and serves ad SDK configuration on Android. Plain settings live in SharedPreferences. The
 * landing-page allow and block lists are kept in memory and serialized to files under the app's
 * hiad directory. Per-country server URLs are cached in a map backed by their own preferences
 * file. One shared instance comes from getInstance; its constructor opens the stores and starts
 * background reads of both list files and the URL cache. saveAppConfig commits a server
 * AppConfigRsp, updates and re-serializes the lists, and forwards cache limits to
 * DiskCacheSizeHelper. Most getters read one key with a default, while the global_switch string
 * and the config_map JSON feed several derived values, each store guarded by its own lock.
 */
package com.huawei.openalliance.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.huawei.openalliance.ad.beans.metadata.App;
import com.huawei.openalliance.ad.beans.metadata.LandpageAppWhiteList;
import com.huawei.openalliance.ad.beans.metadata.LandpageWebBlackList;
import com.huawei.openalliance.ad.beans.metadata.OaidRecord;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.constant.AdLoadMode;
import com.huawei.openalliance.ad.constant.DefBrowserPkgList;
import com.huawei.openalliance.ad.constant.DefSchemeInfo;
import com.huawei.openalliance.ad.constant.DefaultUrlConstant;
import com.huawei.openalliance.ad.utils.AdPermissionUtil;
import com.huawei.openalliance.ad.utils.AsyncExecutor;
import com.huawei.openalliance.ad.utils.CollectionUtil;
import com.huawei.openalliance.ad.utils.HashUtil;
import com.huawei.openalliance.ad.utils.JsonUtils;
import com.huawei.openalliance.ad.utils.MapUtils;
import com.huawei.openalliance.ad.utils.ParseUtil;
import com.huawei.openalliance.ad.utils.SerializationUtils;
import com.huawei.openalliance.ad.utils.UrlMaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor synchronizes on the lock of the store it touches. The lock fields are empty byte
 * arrays used only as monitors, so independent stores never block each other.
 */
public class SharedPrefsConfigStore implements AppSettings {
    /**
     * Guards creation of the single instance in createInstance.
     */
    private static final byte[] instanceLock = new byte[0];
    private static AppSettings instance;

    /**
     * Main settings file, opened from the storage context chosen in the constructor; almost every
     * getter and setter reads or writes it under prefsLock.
     */
    private final SharedPreferences prefs;

    /**
     * Guards prefs and also the fields derived from it: configMap, serverStore and ppsStore.
     */
    private final byte[] prefsLock = new byte[0];
    private Context appContext;
    /**
     * Same file name as prefs, but opened from the caller's own context; it stays null if opening
     * failed, so every use checks for null first.
     */
    private SharedPreferences secondaryPrefs;

    /**
     * File holding the serialized LandpageWebBlackList; it is read once at startup and rewritten
     * after saveAppConfig.
     */
    private final String blackListPath;

    /**
     * whiteListLock guards appWhiteList and blackListLock guards webBlackList, including while
     * those objects are being serialized to disk.
     */
    private final byte[] whiteListLock = new byte[0];
    private final byte[] blackListLock = new byte[0];

    // hold our in-memory ad filter
    private LandpageAppWhiteList appWhiteList;
    private LandpageWebBlackList webBlackList;
    /**
     * Parsed form of the stored config_map JSON; putConfigMap replaces it, and the readers near
     * the end check it before use because parsing may give nothing.
     */
    private Map<String, String> configMap;
    /**
     * In-memory copy of HiAd_url_cache_sp, keyed by a URL key with the country code appended (for
     * example "k" plus "XX" gives "kXX"), guarded by urlCacheLock.
     */
    private final Map<String, String> urlCache = new HashMap<>();
    private final Map<String, String> configCache = new HashMap<>();
    /**
     * Lazily loaded copies of pps_store and server_store; null means not yet read from prefs, and
     * the matching setters keep field and file in step.
     */
    private String ppsStore;
    private String serverStore;
    private final byte[] urlCacheLock = new byte[0];
    /**
     * Separate preferences file holding only string URL entries, written by setValues and
     * saveUrlToPrefs.
     */
    private final SharedPreferences urlCachePrefs;

    private final String whiteListPath;

    private SharedPrefsConfigStore(Context context) {
        // Uses the storage context from AdPermissionUtil rather than the raw context, so prefs,
        // urlCachePrefs and the list files all resolve against it.
        appContext = AdPermissionUtil.getStorageContext(context.getApplicationContext());
        this.prefs = appContext.getSharedPreferences("HiAdSharedPreferences",
                Context.MODE_PRIVATE);
        // Opening the second preferences file may throw, so any Throwable is caught and the
        // instance still works without it.
        try {
            this.secondaryPrefs = context.getSharedPreferences(
                    "HiAdSharedPreferences", Context.MODE_PRIVATE);
        } catch (Throwable e) {
            this.secondaryPrefs = null;
            AdLogger.warn("SpHandler", "create sp error.");
        }
        this.urlCachePrefs = appContext.getSharedPreferences("HiAd_url_cache_sp", Context.MODE_PRIVATE);
        this.whiteListPath = appContext.getFilesDir()
                + File.separator + "hiad" + File.separator + "sp.config";
        this.blackListPath = appContext.getFilesDir()
                + File.separator + "hiad" + File.separator + "black.config";
        // Parses the stored config_map once at construction; later changes arrive only through
        // putConfigMap.
        this.configMap = JsonUtils.fromJson(getConfigMapJson(), Map.class);
        // Empty lists are installed first so that readers have an object to use before the
        // background file reads finish.
        synchronized (whiteListLock) {
            appWhiteList = new LandpageAppWhiteList();
        }
        synchronized (blackListLock) {
            webBlackList = new LandpageWebBlackList();
        }

        // Reads the serialized allow list off the calling thread and swaps it in under
        // whiteListLock, but only when the file holds the expected type; otherwise the empty list
        // stays.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object fromFile = SerializationUtils.readObject(
                        whiteListPath);
                if (fromFile != null
                        && fromFile instanceof LandpageAppWhiteList) {
                    synchronized (whiteListLock) {
                        appWhiteList =
                                (LandpageAppWhiteList) fromFile;
                    }
                }
            }
        });
        // Same pattern for the block list: a missing file or an object of another type leaves the
        // empty list in place.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object fromFile = SerializationUtils.readObject(
                        blackListPath);
                if (fromFile != null
                        && fromFile instanceof LandpageWebBlackList) {
                    synchronized (blackListLock) {
                        webBlackList =
                                (LandpageWebBlackList) fromFile;
                    }
                }
            }
        });
        // Runs through executeSequentially, the same path saveUrlToPrefs uses, so the initial load
        // is queued with later URL writes rather than run on the caller's thread.
        AsyncExecutor.executeSequentially(new Runnable() {
            @Override
            public void run() {
                loadUrlCache();
                if (urlCache.isEmpty()) {
                    AdLogger.warn("SpHandler", "load nothing from SP");
                }
            }
        });
    }

    /**
     * get an instance
     *
     * @param context context
     * @return the settings instance
     */
    public static AppSettings getInstance(Context context) {
        // Delegates to createInstance, so every caller gets the same object no matter which
        // context it passes after the first call.
        return createInstance(context);
    }

    /**
     * Reparses the input with JSONObject, so text that is not a JSON object is rejected. When that
     * happens, both the stored config_map and the in-memory configMap keep their old values. On
     * success, configMap is replaced at once, before the editor is committed.
     */
    private void putConfigMap(SharedPreferences.Editor editor,
            String configMapJson) {
        if (TextUtils.isEmpty(configMapJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configMapJson);
            putStringIfNotNull(editor, "config_map",
                    jsonObject.toString());
            configMap = JsonUtils.fromJson(jsonObject.toString(),
                    Map.class);
        } catch (JSONException e) {
            AdLogger.error("SpHandler", "putConfigMap JSONException");
        }
    }

    /**
     * These three helpers skip null values, so a field missing from the server response leaves the
     * previously stored value and that getter's default in effect.
     */
    private void putIntIfNotNull(SharedPreferences.Editor editor, String key,
            Integer value) {
        if (value != null) {
            editor.putInt(key, value);
        }
    }

    private void putLongIfNotNull(SharedPreferences.Editor editor, String key,
            Long value) {
        if (value != null) {
            editor.putLong(key, value);
        }
    }

    private void putStringIfNotNull(SharedPreferences.Editor editor, String key,
            String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }

    /**
     * Persists one URL entry off the calling thread using commit; the in-memory urlCache is
     * updated by the caller beforehand.
     */
    private void saveUrlToPrefs(final String key, final String value) {
        AsyncExecutor.executeSequentially(new Runnable() {
            @Override
            public void run() {
                urlCachePrefs.edit().putString(key, value).commit();
            }
        });
    }

    /**
     * Copies every entry of the URL preferences file into urlCache. The cast assumes all values
     * are strings, which holds for the writers in this class.
     */
    private void loadUrlCache() {
        synchronized (urlCacheLock) {
            Map<String, ?> urls = urlCachePrefs.getAll();
            for (Map.Entry<String, ?> entry : urls.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                urlCache.put(key, value);
            }
        }
    }

    /**
     * Returns an empty string when nothing has been stored yet, which is what the constructor
     * parses on first run.
     */
    private String getConfigMapJson() {
        synchronized (prefsLock) {
            return this.prefs.getString("config_map", "");
        }
    }

    /**
     * Raw global_switch text that ParseUtil.getSwitchAt indexes by position; saveAppConfig and
     * setRegion write it.
     */
    private String getGlobalSwitchJson() {
        synchronized (prefsLock) {
            return this.prefs.getString("global_switch", "");
        }
    }

    /**
     * Lazy singleton under instanceLock: the first context creates the instance and later calls
     * return it unchanged.
     */
    private static AppSettings createInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new SharedPrefsConfigStore(context);
            }
            return instance;
        }
    }

    /**
     * Wraps the server JSON under an "apiWhiteList" member, so {"a":1} is stored as
     * {"apiWhiteList":{"a":1}}. Empty or invalid input leaves the stored value untouched.
     */
    private void putApiWhiteList(SharedPreferences.Editor editor,
            String apiList) {
        if (TextUtils.isEmpty(apiList)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(apiList);
            JSONObject objJsonObject = new JSONObject();
            objJsonObject.put("apiWhiteList", jsonObject);
            putStringIfNotNull(editor, "api_white_list", objJsonObject.toString());
        } catch (JSONException e) {
            AdLogger.error("SpHandler", "putApiWhiteList JSONException");
        }
    }

    /**
     * Returns config_refresh_last_time, which saveAppConfig sets to the current time on each save;
     * it is 0 before the first save.
     */
    @Override
    public long getCacheExpireTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("config_refresh_last_time", 0L);
        }
    }

    /**
     * Stored value is in minutes and is converted to milliseconds: the default 2880 gives 2880 *
     * 60 * 1000 = 172,800,000.
     */
    @Override
    public int getAdCount() {
        synchronized (prefsLock) {
            return this.prefs.getInt("validity_splash_event",
                    2880) * 60 * 1000;
        }
    }

    @Override
    public int getRetryCount() {
        synchronized (prefsLock) {
            return this.prefs.getInt("validity_click_skip", 30);
        }
    }

    /**
     * Same minutes-to-milliseconds conversion as getAdCount, applied to validity_native_event with
     * the same 2880-minute default.
     */
    @Override
    public int getTimeoutSeconds() {
        synchronized (prefsLock) {
            return this.prefs.getInt("validity_native_event", 2880)
                    * 60 * 1000;
        }
    }

    /**
     * Reads disk_cache_size, which setDiskCacheSize writes in the units given by the server
     * (saveAppConfig multiplies it by 1024 * 1024 for bytes).
     */
    @Override
    public int getRefreshInterval() {
        synchronized (prefsLock) {
            return this.prefs.getInt("disk_cache_size", 800);
        }
    }

    /**
     * Always returns true; setConsentGranted writes enable_user_info, which this method does not
     * read.
     */
    @Override
    public boolean isConsentGranted() {
        return true;
    }

    /**
     * Position 1 of global_switch; anything other than an explicit 1, including a missing or
     * unparsable switch, yields false.
     */
    @Override
    public boolean isPersonalizedAdEnabled() {
        Integer personalizedSwitch = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 1);
        if (personalizedSwitch != null && personalizedSwitch == 1) {
            return true;
        }
        return false;
    }

    /**
     * Off unless the server set location_collected_switch to exactly 1 through saveAppConfig.
     */
    @Override
    public boolean isLocationAllowed() {
        synchronized (prefsLock) {
            Integer locationSwitch = prefs.getInt("location_collected_switch", 0);
            if (locationSwitch == 1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public String getCountryCode() {
        // Returns the wrapped API allow-list JSON stored by putApiWhiteList, or an empty string if
        // none was saved.
        synchronized (prefsLock) {
            return this.prefs.getString("api_white_list", "");
        }
    }

    /**
     * Position 2 of global_switch; like the personalized switch, it is off unless explicitly 1.
     */
    @Override
    public boolean isAppListAllowed() {
        Integer appListCollectionSwitch = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 2);
        if (appListCollectionSwitch != null && appListCollectionSwitch == 1) {
            return true;
        }
        return false;
    }

    /**
     * Position 3 defaults the other way: a missing switch allows collection, and only a value
     * other than 1 turns it off.
     */
    @Override
    public boolean isDeviceInfoAllowed() {
        Integer deviceInfoCollectionSwitch = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 3);
        if (deviceInfoCollectionSwitch == null
                || deviceInfoCollectionSwitch == 1) {
            return true;
        }
        return false;
    }

    /**
     * The global_switch readers differ only in position and fallback: 5 falls back to 1, 6 and 7
     * to 0, 4 to 5, 8 to 1 and 9 to 0.
     */
    @Override
    public int getNetworkType() {
        Integer networkTypeControl = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 5);
        if (networkTypeControl != null) {
            return networkTypeControl;
        }
        return 1;
    }

    @Override
    public int getMaxCacheSize() {
        Integer maxCacheSize = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 6);
        if (maxCacheSize != null) {
            return maxCacheSize;
        }
        return 0;
    }

    @Override
    public int getMinCacheSize() {
        Integer minCacheSize = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 7);
        if (minCacheSize != null) {
            return minCacheSize;
        }
        return 0;
    }

    @Override
    public int getCacheVersion() {
        Integer versionControl = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 4);
        if (versionControl != null) {
            return versionControl;
        }
        return 5;
    }

    /**
     * Falls back to DefBrowserPkgList.CONTENT whenever the server never sent a non-empty list.
     */
    @Override
    public Set<String> getBlockedPackages() {
        synchronized (prefsLock) {
            return this.prefs.getStringSet("def_broswer_pkg_list", DefBrowserPkgList.CONTENT);
        }
    }

    @Override
    public int getSplashDuration() {
        synchronized (prefsLock) {
            return this.prefs.getInt("ad_preload_interval", 0);
        }
    }

    @Override
    public String getRdValue() {
        synchronized (prefsLock) {
            return this.prefs.getString("r_d", null);
        }
    }

    /**
     * True when more than ad_no_wifi_block_time days (default 7, or 604,800,000 ms) have passed
     * since ad_no_wifi_remind_time. Math.abs also makes a clock set backwards count as elapsed
     * time. With no stored time (0), the result is true.
     */
    @Override
    public boolean isDebugMode() {
        synchronized (prefsLock) {
            long curTime = System.currentTimeMillis();
            long lastRemindTime =
                    this.prefs.getLong("ad_no_wifi_remind_time", 0L);
            int blockTimeDay =
                    this.prefs.getInt("ad_no_wifi_block_time", 7);
            return Math.abs(curTime - lastRemindTime) > blockTimeDay * 24L
                    * 60 * 60 * 1000;
        }
    }

    /**
     * Default is ten minutes in milliseconds (600,000); saveAppConfig always overwrites it with
     * the server value.
     */
    @Override
    public long getLastConfigUpdate() {
        synchronized (prefsLock) {
            return this.prefs.getLong(
                    "preload_splash_req_time_interval", 10 * 60 * 1000L);
        }
    }

    @Override
    public long getLastAppListUpdate() {
        synchronized (prefsLock) {
            return this.prefs.getLong(
                    "min_banner_interval", 30L);
        }
    }

    @Override
    public long getLastPermissionUpdate() {
        synchronized (prefsLock) {
            return this.prefs.getLong(
                    "max_banner_interval", 120L);
        }
    }

    @Override
    public long getLastOaidUpdate() {
        synchronized (prefsLock) {
            return prefs.getLong("last_sync_confirm_time", 0L);
        }
    }

    /**
     * Defaults to true because the stored default is 1; only a server value other than 1 makes it
     * false.
     */
    @Override
    public boolean isWifiOnly() {
        synchronized (prefsLock) {
            return 1
                    == this.prefs
                    .getInt("need_notify_kit_when_request", 1);
        }
    }

    /**
     * Falls back to DefSchemeInfo.SCHEME_INFO when the key is absent. saveAppConfig and
     * setAllowedPackages remove the key by storing a null set when given an empty one.
     */
    @Override
    public Set<String> getAllowedPackages() {
        synchronized (prefsLock) {
            return this.prefs.getStringSet("scheme_info", DefSchemeInfo.SCHEME_INFO);
        }
    }

    @Override
    public int getPolicyVersion() {
        Integer policySwitch = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 8);
        if (policySwitch != null) {
            return policySwitch;
        }
        return 1;
    }

    @Override
    public int getAppVersion() {
        synchronized (prefsLock) {
            return this.prefs.getInt("splash_cache_num", 10);
        }
    }

    /**
     * Resolution order: a cached URL for key plus country code; otherwise the cached base for the
     * key's base key plus the key's path, both looked up through ServerUrlKeys. If either part is
     * missing and default URLs are allowed, DefaultUrlConstant supplies the URL. Whatever is found
     * is cached and persisted, so the lookup runs once per key and country.
     */
    @Override
    public String getStringValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The country code is appended to every cache key, so changing country makes the method
        // look up and fill a fresh set of entries.
        String countryCode = CountryCodeResolver.getInstance(context).getCountryCode();
        String realKey = key + countryCode;
        AdLogger.debug("SpHandler", "countryCode: " + countryCode);
        synchronized (urlCacheLock) {
            String url = urlCache.get(realKey);
            if (TextUtils.isEmpty(url)) {
                ServerUrlKeys svrUrlKeys = ServerUrlKeys.getInstance();
                String urlBaseKey = svrUrlKeys.getBaseKey(key);
                String urlBase = urlCache.get(urlBaseKey + countryCode);
                String urlPath = svrUrlKeys.getPath(key);
                // If no base or path exists and default URLs are disabled, url stays null; that
                // null is then cached and returned.
                if (TextUtils.isEmpty(urlBase) || TextUtils.isEmpty(urlPath)) {
                    if (!CountryCodeResolver.getInstance(context).isDefaultUrlDisabled()) {
                        AdLogger.warn("SpHandler", "there is no url in SP, use default");
                        url = DefaultUrlConstant.getUrl(context, key);
                    }
                } else {
                    url = urlBase + urlPath;
                }
                // The in-memory cache is written synchronously while the file write is queued on
                // the background executor, so readers here see the value before it reaches disk.
                urlCache.put(realKey, url);
                saveUrlToPrefs(realKey, url);
            }
            AdLogger.debug("SpHandler", "serverUrl=" +
                    UrlMaskUtils.mask(url));
            return url;
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setAdCount(int count) {
        synchronized (prefsLock) {
            this.prefs.edit().putInt("splash_skip_area", count).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setCacheExpireTime(long cacheExpireTime) {
        synchronized (prefsLock) {
            this.prefs.edit().putLong("last_clean_disk_time",
                    cacheExpireTime).commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void saveAppConfig(AppConfigRsp appConfigRsp) {
        synchronized (prefsLock) {
            Editor editor = this.prefs.edit();
            // Location
            editor.putLong("location_expire_time",
                    appConfigRsp.getLocationExpireTime())
                    .putLong("location_refresh_interval_time",
                            appConfigRsp.getLocationRefreshIntervalTime())
                    .putInt("location_collected_switch",
                            appConfigRsp.getLocationCollectedSwitch());

            // Splash Related
            editor.putInt("splash_show_time", appConfigRsp.getSplashShowTime())
                    .putInt("splash_show_mode", appConfigRsp.getSplashShowMode())
                    .putInt("splash_skip_area", appConfigRsp.getSplashSkipArea())
                    .putInt("slogan_show_time", appConfigRsp.getSloganShowTime())
                    .putLong("splash_show_time_interval",
                            appConfigRsp.getSplashShowTimeInterval())
                    .putLong("slogan_real_min_show_time",
                            appConfigRsp.getSloganRealMinShowTime())
                    .putInt("splash_app_day_impfc", appConfigRsp.getSplashAppDayImpfc())
                    .putString("reduce_disturb_rule",
                            appConfigRsp.getReduceDisturbRule(getDeviceId()))
                    .putInt("gif_time_upper_limit",
                            appConfigRsp.getGifTimeUpperLimit(getSdkVersion()))
                    .putInt("gif_time_lower_limit_frame",
                            appConfigRsp.getGifTimeLowerLimitFrame(getGifTimeLowerLimitFrame()))
                    .putInt("gif_size_upper_limit",
                            appConfigRsp.getGifSizeUpperLimit(getPageSize()))
                    .putInt("img_size_upper_limit",
                            appConfigRsp.getImgSizeUpperLimit(getMaxAge()))
                    .putFloat("limit_of_container_aspect_ratio",
                            (float) appConfigRsp.getLimitOfContainerAspectRatio());

            // Config Related
            putIntIfNotNull(editor, "show_landing_page_menu",
                    appConfigRsp.getShowLandingPageMenu());
            putIntIfNotNull(editor, "landpage_app_prompt",
                    appConfigRsp.getLandpageAppPrompt());
            putIntIfNotNull(editor, "config_refresh_interval",
                    appConfigRsp.getConfigRefreshInterval());
            // Save time recorded unconditionally; getCacheExpireTime returns it.
            editor.putLong("config_refresh_last_time", System.currentTimeMillis());
            putIntIfNotNull(editor, "validity_splash_event",
                    appConfigRsp.getValiditySplashEvent());
            putIntIfNotNull(editor, "validity_click_skip",
                    appConfigRsp.getValidityClickSkip());
            putIntIfNotNull(editor, "validity_lock_event",
                    appConfigRsp.getValidityLockEvent());
            putIntIfNotNull(editor, "validity_native_event",
                    appConfigRsp.getValidityNativeEvent());

            putIntIfNotNull(editor, "exsplash_delete_mode",
                    appConfigRsp.getExsplashDeleteMode());

            putIntIfNotNull(editor, "splash_cache_num",
                    appConfigRsp.getSplashCacheNum());

            // Stored as given, so a response without a global switch makes every global_switch
            // reader return its default.
            editor.putString("global_switch",
                    appConfigRsp.getGlobalSwitch())
                    .putString("support_hms_sdk_vercode",
                            appConfigRsp.getSupportHmsSdkVercode());
            editor.putLong("preload_splash_req_time_interval",
                    appConfigRsp.getPreloadSplashReqTimeInterval());
            putLongIfNotNull(editor, "min_banner_interval",
                    appConfigRsp.getMinBannerInterval());
            putLongIfNotNull(editor, "max_banner_interval",
                    appConfigRsp.getMaxBannerInterval());

            // API and Diskcache
            putApiWhiteList(editor, appConfigRsp.getApiWhiteList());
            putIntIfNotNull(editor, "need_notify_kit_when_request",
                    appConfigRsp.getNeedNotifyKitWhenRequest());
            putLongIfNotNull(editor, "diskcache_valid_time",
                    appConfigRsp.getDiskcacheValidTime());
            editor.putString("app_list", appConfigRsp.getAppList());
            editor.putString("test_country_code",
                    appConfigRsp.getTestCountryCode());
            // for test device config
            putConfigMap(editor, appConfigRsp.getConfigMap());

            // broswer and scheme
            List<String> defBrowserPkgList;
            defBrowserPkgList = appConfigRsp.getDefBrowserPkgList();
            // An empty browser list leaves the previous set, while an empty scheme list below
            // clears the key so the default scheme set applies again.
            if (!CollectionUtil.isEmpty(
                    defBrowserPkgList)) {
                editor.putStringSet("def_broswer_pkg_list",
                        new HashSet<>(defBrowserPkgList));
            }
            List<String> scheme = appConfigRsp.getSchemeInfo();
            if (!CollectionUtil.isEmpty(scheme)) {
                editor.putStringSet("scheme_info",
                        new HashSet<>(scheme));
            } else {
                editor.putStringSet("scheme_info", null);
            }
            editor.commit();
        }
        // The in-memory lists are updated synchronously so hasFlag and isPackageAllowed see them
        // when this method returns; only the file writes are deferred.
        synchronized (whiteListLock) {
            appWhiteList.update(appConfigRsp.getLandpageAppWhiteList());
        }
        synchronized (blackListLock) {
            webBlackList.update(appConfigRsp.getLandpageWebBlackList());
        }
        // Each background write holds the list's lock while serializing, so no setter can change
        // the list mid-write.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (whiteListLock) {
                    SerializationUtils.writeObject(appWhiteList,
                            whiteListPath);
                }
            }
        });
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (blackListLock) {
                    SerializationUtils.writeObject(webBlackList,
                            blackListPath);
                }
            }
        });

        // The server size is in megabytes: 800 becomes 800 * 1024 * 1024 = 838,860,800 bytes.
        // DiskCacheSizeHelper is only changed when it already reports a positive size that
        // differs. Non-positive server values are ignored by setDiskCacheSize.
        final Integer diskSize = appConfigRsp.getDiskCacheSize();
        if (diskSize != null) {
            AsyncExecutor.executeSequentially(new Runnable() {
                @Override
                public void run() {
                    setDiskCacheSize(diskSize);
                    long bsize = diskSize * 1024L * 1024L;
                    long lastSize = DiskCacheSizeHelper.getDiskCacheSize();
                    if (lastSize > 0 && lastSize != bsize) {
                        DiskCacheSizeHelper.setDiskCacheSize(bsize);
                    }
                }
            });
        }
        // Like the size, the cache count is pushed only when DiskCacheSizeHelper already holds a
        // positive count that differs from the server's.
        final Integer cacheNum = appConfigRsp.getSplashCacheNum();
        if (cacheNum != null) {
            AsyncExecutor.executeSequentially(new Runnable() {
                @Override
                public void run() {
                    int lastNum = DiskCacheSizeHelper.getCacheNum();
                    if (lastNum > 0 && lastNum != cacheNum) {
                        DiskCacheSizeHelper.setCacheNum(cacheNum);
                    }
                }
            });
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setCountryCode(String countryCode) {
        synchronized (prefsLock) {
            this.prefs.edit().putString("today_date", countryCode).commit();
        }
    }

    /**
     * Stores the record as JSON in the main prefs under busiId itself, so busiId shares a
     * namespace with the config keys. Empty ids, null records and records that serialize to empty
     * text are dropped.
     */
    @Override
    public void saveOaid(String busiId, OaidRecord record) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug("SpHandler", "saveOaidRecord, key:" + busiId);
        }
        if (TextUtils.isEmpty(busiId) || record == null) {
            return;
        }
        String recordStr = JsonUtils.toJson(record);
        if (TextUtils.isEmpty(recordStr)) {
            AdLogger.warn("SpHandler", "oaid record is null");
            return;
        }
        synchronized (prefsLock) {
            Editor sp = prefs.edit();
            sp.putString(busiId, recordStr);
            sp.commit();
        }
    }

    /**
     * Changes the flag in memory and queues a file write; the write waits for whiteListLock, so it
     * runs after this method releases the lock.
     */
    @Override
    public void setFlag(String name, boolean flag) {
        synchronized (whiteListLock) {
            this.appWhiteList.putFlag(name, flag);
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (whiteListLock) {
                        SerializationUtils.writeObject(appWhiteList,
                                whiteListPath);
                    }
                }
            });
        }
    }

    /**
     * Updates only the in-memory block list; the file is rewritten only by the next saveAppConfig.
     * A null list is ignored.
     */
    @Override
    public void setBlockedPackages(List<String> pkgList) {
        synchronized (blackListLock) {
            if (pkgList != null) {
                String pkgString = CollectionUtil.join(pkgList, ",");
                webBlackList.update(pkgString);
            }
        }
    }

    /**
     * Package list and flags are independent: either may be null and only the non-null ones are
     * applied. The changes are persisted by the next setFlag or saveAppConfig.
     */
    @Override
    public void setPackageFlags(List<String> pkgList,
                                Map<String, Boolean> permFlags) {
        synchronized (whiteListLock) {
            if (pkgList != null) {
                String pkgString = CollectionUtil.join(pkgList, ",");
                appWhiteList.update(pkgString);
            }

            if (permFlags != null) {
                this.appWhiteList.putFlags(permFlags);
            }
        }
    }

    /**
     * Writes every entry to the URL preferences and the in-memory cache in one pass and commits
     * once. These base URLs feed the base-plus-path branch of getStringValue.
     */
    @Override
    public void setValues(Map<String, String> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        synchronized (urlCacheLock) {
            Editor editor = urlCachePrefs.edit();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
                urlCache.put(entry.getKey(), entry.getValue());
                if (AdLogger.isDebugEnabled()) {
                    AdLogger.debug("SpHandler", "save base url to SP:"
                            + UrlMaskUtils.mask(entry.getValue()));
                }
            }
            boolean saveResult = editor.commit();
            AdLogger.info("SpHandler", "save result: " + saveResult);
        }
    }

    /**
     * A null or empty set clears scheme_info, which makes getAllowedPackages fall back to
     * DefSchemeInfo.SCHEME_INFO.
     */
    @Override
    public void setAllowedPackages(Set<String> allowedSchemes) {
        synchronized (prefsLock) {
            Editor editor = prefs.edit();
            if (!CollectionUtil.isEmpty(allowedSchemes)) {
                editor.putStringSet("scheme_info", allowedSchemes);
            } else {
                editor.putStringSet("scheme_info", null);
            }
            editor.commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setConsentGranted(boolean consent) {
        synchronized (prefsLock) {
            this.prefs.edit().putBoolean("enable_user_info", consent)
                    .commit();
            if (this.secondaryPrefs != null) {
                this.secondaryPrefs.edit().putBoolean("enable_user_info", consent)
                        .commit();
            }
        }
    }

    /**
     * Reads country_code, the key setUserAgent writes; null when never set.
     */
    @Override
    public String getPolicyUrl() {
        synchronized (prefsLock) {
            return this.prefs.getString("country_code", null);
        }
    }

    /**
     * Default ratio is 0.05 until saveAppConfig stores the server value as a float.
     */
    @Override
    public float getScreenDensity() {
        synchronized (prefsLock) {
            return this.prefs
                    .getFloat("limit_of_container_aspect_ratio", 0.05f);
        }
    }

    @Override
    public int getScreenWidth() {
        synchronized (prefsLock) {
            return this.prefs.getInt("exsplash_delete_mode", 2);
        }
    }

    @Override
    public int getScreenHeight() {
        Integer cacheClearDay = ParseUtil
                .getSwitchAt(getGlobalSwitchJson(), 9);
        if (cacheClearDay != null) {
            return cacheClearDay;
        }
        return 0;
    }

    /**
     * Default is 5760 and is boxed to Long; saveAppConfig overwrites it only when the server sends
     * a value.
     */
    @Override
    public Long getLastRequestTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("diskcache_valid_time", 5760L);
        }
    }

    @Override
    public Long getLastReportTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("exsplash_slogan_start_time",
                    0L);
        }
    }

    @Override
    public int getRetryInterval() {
        synchronized (prefsLock) {
            return this.prefs.getInt("exsplash_slogan_show_time", 0);
        }
    }

    @Override
    public int getBatchSize() {
        synchronized (prefsLock) {
            return this.prefs.getInt("exsplash_redundancy_time",
                    100);
        }
    }

    @Override
    public long getLastLaunchTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong(
                    "device_connect_list_last_time", 0L);
        }
    }

    /**
     * True only when devCntListClctSwitch is exactly "1"; an empty map, "0" or any other text
     * gives false.
     */
    @Override
    public boolean isFirstLaunch() {
        synchronized (prefsLock) {
            if (MapUtils.isEmpty(configMap)) {
                return false;
            }
            String switchValue = configMap
                    .get("devCntListClctSwitch");
            if (TextUtils.equals(switchValue, "1")) {
                return true;
            }
            if (TextUtils.equals(switchValue, "0")) {
                return false;
            }
            return false;
        }
    }

    /**
     * devCntListClctIntval falls back to 60 when the map is empty, the value is missing or
     * unparsable, or it is zero or negative.
     */
    @Override
    public int getLaunchCount() {
        synchronized (prefsLock) {
            Integer intervalValue = !MapUtils.isEmpty(configMap)
                    ? HashUtil
                    .parseInteger(configMap.get("devCntListClctIntval"))
                    : null;
            if (intervalValue == null || intervalValue <= 0) {
                intervalValue = 60;
            }
            return intervalValue;
        }
    }

    /**
     * Defaults to 20, then clamps to the range 0 to 50: a configured 80 becomes 50 and -3 becomes
     * 0.
     */
    @Override
    public int getMaxRetries() {
        synchronized (prefsLock) {
            Integer retryCountValue = !MapUtils.isEmpty(configMap)
                    ? HashUtil
                    .parseInteger(configMap.get("devCntListMaxSize"))
                    : null;
            if (retryCountValue == null) {
                retryCountValue = 20;
            }
            retryCountValue =
                    Math.max(0, Math.min(retryCountValue, 50));
            return retryCountValue;
        }
    }

    /**
     * Defaults to true: only an explicit "0" in clctSdkAppListSwitch gives false, and an empty map
     * counts as on.
     */
    @Override
    public boolean isTestMode() {
        synchronized (prefsLock) {
            if (MapUtils.isEmpty(configMap)) {
                return true;
            }
            String switchValue = configMap
                    .get("clctSdkAppListSwitch");
            if (TextUtils.equals(switchValue, "1")) {
                return true;
            }
            if (TextUtils.equals(switchValue, "0")) {
                return false;
            }
            return true;
        }
    }

    /**
     * This reader and the next two share the same fallback rule; an unset, unparsable or
     * non-positive value gives 1440, 30 and 5 respectively.
     */
    @Override
    public int getVideoQuality() {
        synchronized (prefsLock) {
            Integer intervalValue = !MapUtils.isEmpty(configMap)
                    ? HashUtil
                    .parseInteger(configMap.get("clctSdkApplistIntval"))
                    : null;
            if (intervalValue == null || intervalValue <= 0) {
                intervalValue = 1440;
            }
            return intervalValue;
        }
    }

    @Override
    public int getImageQuality() {
        synchronized (prefsLock) {
            Integer intervalValue = !MapUtils.isEmpty(configMap)
                    ? HashUtil
                    .parseInteger(configMap.get("clctSdkAllApplistIntval"))
                    : null;
            if (intervalValue == null || intervalValue <= 0) {
                intervalValue = 30;
            }
            return intervalValue;
        }
    }

    @Override
    public int getSplashMode() {
        synchronized (prefsLock) {
            Integer intervalValue = !MapUtils.isEmpty(configMap)
                    ? HashUtil
                    .parseInteger(configMap.get("clctSdkApplistDelay"))
                    : null;
            if (intervalValue == null || intervalValue <= 0) {
                intervalValue = 5;
            }
            return intervalValue;
        }
    }

    /**
     * Returns a value in minutes: the fallback is 7 * 1440 = 10,080, one week, which isExpired
     * converts to milliseconds.
     */
    public long getOaidRptInterval() {
        synchronized (prefsLock) {
            // Like the other configMap readers, an empty or missing map yields no value.
            Long interval = !MapUtils.isEmpty(configMap)
                    ? HashUtil.parseLong(configMap.get("oaidRptTimeIntval"))
                    : null;
            if (interval == null || interval <= 0L) {
                interval = 7 * 1440L;
            }
            return interval;
        }
    }

    /**
     * Turns the stored boolean from setWifiOnly into "1" or "0", defaulting to "0".
     */
    @Override
    public String getRegion() {
        synchronized (prefsLock) {
            return this.prefs.getBoolean("app_ad_limit_key", false)
                    ? "1" : "0";
        }
    }

    @Override
    public long getInstallTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("last_query_ua_time", 0L);
        }
    }

    /**
     * Parses app_list as comma-separated entries, skips empty ones (so "a,,b" yields two
     * candidates), and keeps only Apps with a package name. Entries are collected in a HashSet
     * first to drop duplicates, so the result order is not the stored order. Returns null instead
     * of an empty list when nothing qualifies.
     */
    @Override
    public List<App> getInstalledApps() {
        synchronized (prefsLock) {
            List<App> appList = null;
            String allPkgInfo = this.prefs.getString("app_list", "");
            if (!TextUtils.isEmpty(allPkgInfo)) {
                Set<App> appSet = new HashSet<>();
                String[] appInfoPair = allPkgInfo.split(",");
                int length = appInfoPair.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        if (TextUtils.isEmpty(appInfoPair[i])) {
                            continue;
                        }
                        App app = new App(appContext, appInfoPair[i]);
                        if (!TextUtils.isEmpty(app.getPackageName())) {
                            appSet.add(app);
                        }
                    }
                }
                if (appSet.size() > 0) {
                    appList = new ArrayList<>();
                    appList.addAll(appSet);
                }
            }
            return appList;
        }
    }

    @Override
    public String getDeviceModel() {
        synchronized (prefsLock) {
            return this.prefs.getString("test_country_code", "");
        }
    }

    /**
     * Unlike the other configMap readers, this one checks only for null. A missing, unparsable or
     * non-positive testDeviceConfigRefreshInterval gives 10.
     */
    @Override
    public int getLanguageCode() {
        synchronized (prefsLock) {
            Integer deviceMaxAdTime = null;
            if (configMap != null) {
                deviceMaxAdTime = HashUtil.parseInteger(configMap
                        .get("testDeviceConfigRefreshInterval"));
            }
            if (deviceMaxAdTime == null || deviceMaxAdTime <= 0) {
                deviceMaxAdTime = 10;
            }
            return deviceMaxAdTime;
        }
    }

    /**
     * Enforces a floor of five minutes: a stored 60,000 ms becomes 300,000, while the 30-minute
     * default (1,800,000) is returned as is.
     */
    @Override
    public long getUserId() {
        synchronized (prefsLock) {
            return Math.max(this.prefs.getLong(
                    "location_refresh_interval_time", 30 * 60 * 1000L),
                    5 * 60 * 1000L);
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setScreenDensity(int screenDensity) {
        synchronized (prefsLock) {
            this.prefs.edit()
                    .putInt("cache_slogan_show_time_def", screenDensity)
                    .commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setLastConfigUpdate(long lastUpdate) {
        synchronized (prefsLock) {
            this.prefs.edit().putLong("no_show_ad_time", lastUpdate)
                    .commit();
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setServerUrl(String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        synchronized (prefsLock) {
            serverStore = serverUrl;
            Editor editor = this.prefs.edit();
            editor.putString("server_store", serverUrl);
            editor.commit();
        }
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        synchronized (prefsLock) {
            this.prefs.edit().putBoolean("enable_share_pd", debugMode)
                    .commit();
        }
    }

    @Override
    public int getPermissionVersion() {
        synchronized (prefsLock) {
            return this.prefs.getInt("splash_show_time", 3 * 1000);
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void setRetryCount(int retryCount) {
        synchronized (prefsLock) {
            this.prefs.edit().putInt("today_show_times", retryCount)
                    .commit();
        }
    }

    /**
     * Uses apply instead of commit, so the write reaches disk asynchronously; getLastOaidUpdate
     * reads the same key and sees the new value at once from memory.
     */
    @Override
    public void setLastAppListUpdate(long lastUpdate) {
        synchronized (prefsLock) {
            Editor editor = prefs.edit();
            editor.putLong("last_sync_confirm_time", lastUpdate);
            editor.apply();
        }
    }

    /**
     * Mirrors setServerUrl for pps_store: empty input is ignored, and the field and file are
     * updated together.
     */
    @Override
    public void setPolicyUrl(String policyUrl) {
        if (TextUtils.isEmpty(policyUrl)) {
            return;
        }
        synchronized (prefsLock) {
            ppsStore = policyUrl;
            Editor editor = this.prefs.edit();
            editor.putString("pps_store", policyUrl);
            editor.commit();
        }
    }

    @Override
    public void setWifiOnly(boolean flag) {
        synchronized (prefsLock) {
            this.prefs.edit().putBoolean("app_ad_limit_key", flag)
                    .commit();
        }
    }

    /**
     * Content type 4 uses the GIF size limit (default 100 MB), 2 uses the image limit (default 50
     * MB), and any other type gets a fixed 50 * 1024 * 1024 = 52,428,800.
     */
    @Override
    public long getLoadMode(int contentType) {
        long loadMode;
        if (4 == contentType) {
            loadMode = getPageSize();
        } else if (2 == contentType) {
            loadMode = getMaxAge();
        } else {
            loadMode = 50 * 1024 * 1024;
        }
        return loadMode;
    }

    /**
     * Maps splash_show_mode to a mode: 2 gives REAL, 3 gives REAL_NEW, and 1, unset or any other
     * value gives CACHE.
     */
    @Override
    public AdLoadMode getLoadMode() {
        synchronized (prefsLock) {
            int loadMode = this.prefs.getInt("splash_show_mode", 1);
            AdLoadMode localCache = AdLoadMode.CACHE;
            if (2 == loadMode) {
                localCache = AdLoadMode.REAL;
            } else if (3 == loadMode) {
                localCache = AdLoadMode.REAL_NEW;
            }
            return localCache;
        }
    }

    /**
     * Non-positive timestamps are ignored, so the stored start time is never reset to 0 from here.
     */
    @Override
    public void setLastPermissionUpdate(long lastPermissionUpdate) {
        synchronized (prefsLock) {
            if (lastPermissionUpdate > 0) {
                this.prefs.edit().putLong("exsplash_slogan_start_time",
                        lastPermissionUpdate).commit();
            }
        }
    }

    /**
     * A null list is treated as allowing every name; otherwise the decision is the list's own
     * isAllowed.
     */
    @Override
    public boolean hasFlag(String name) {
        synchronized (whiteListLock) {
            return this.appWhiteList == null // If this map is not init,
                    // we will assume this key passes the check
                    || this.appWhiteList.isAllowed(name);
        }
    }

    @Override
    public int getTimeoutMillis() {
        synchronized (prefsLock) {
            return this.prefs.getInt("splash_skip_area", 0);
        }
    }

    /**
     * Ignores non-positive sizes so a bad server value cannot replace a working size; called from
     * the sequential task in saveAppConfig.
     */
    public void setDiskCacheSize(int diskCacheSize) {
        if (diskCacheSize <= 0) {
            return;
        }
        synchronized (prefsLock) {
            Editor editor = this.prefs.edit();
            editor.putInt("disk_cache_size", diskCacheSize);
            editor.commit();
        }
    }

    @Override
    public void setLastOaidUpdate(long queryTimestamp) {
        synchronized (prefsLock) {
            Editor edit = this.prefs.edit();
            edit.putLong("device_connect_list_last_time",
                    queryTimestamp);
            edit.commit();
        }
    }

    /**
     * Returns true only when the block list exists and contains the name; a null list gives false.
     */
    @Override
    public boolean isPackageAllowed(String pakname) {
        synchronized (blackListLock) {
            return this.webBlackList != null
                    && this.webBlackList.contains(pakname);
        }
    }

    @Override
    public long getLastSyncTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("last_clean_disk_time", 0L);
        }
    }

    /**
     * Returns whatever the allow list holds for the key, possibly null; it does not check
     * appWhiteList for null the way hasFlag does.
     */
    @Override
    public Boolean getBooleanValue(String key) {
        synchronized (whiteListLock) {
            return this.appWhiteList.getFlag(key);
        }
    }

    @Override
    public void setTimeoutSeconds(int seconds) {
        synchronized (prefsLock) {
            Editor editor = this.prefs.edit();
            editor.putInt("ad_preload_interval", seconds);
            editor.commit();
        }
    }

    /**
     * A non-positive timestamp always counts as expired. Otherwise the interval in minutes is
     * converted to milliseconds and compared with the elapsed time. With the default 10,080
     * minutes, a query 604,800,000 ms or more ago is expired.
     */
    @Override
    public boolean isExpired(long lastQueryTimestamp) {
        if (lastQueryTimestamp <= 0) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        return (getOaidRptInterval() * 1 * 60 * 1000L)
                <= (currentTimeMillis - lastQueryTimestamp);
    }

    public int getCacheSloganShowTimeDef() {
        synchronized (prefsLock) {
            return this.prefs.getInt("cache_slogan_show_time_def", 0);
        }
    }

    /**
     * Only positive values are stored; getRetryInterval reads them back with a default of 0.
     */
    @Override
    public void setRetryLimit(int retryLimit) {
        synchronized (prefsLock) {
            if (retryLimit > 0) {
                this.prefs.edit().putInt("exsplash_slogan_show_time",
                        retryLimit).commit();
            }
        }
    }

    @Override
    public void setLastSyncTime(long lastSyncTime) {
        synchronized (prefsLock) {
            this.prefs.edit().putLong("last_query_ua_time",
                    lastSyncTime).commit();
        }
    }

    @Override
    public void setDeviceId(String deviceId) {
        synchronized (prefsLock) {
            this.prefs.edit().putString("r_d", deviceId).commit();
        }
    }

    /**
     * The fallback depends on the load mode: CACHE uses cache_slogan_show_time_def, and other
     * modes use 2000. The nested getLoadMode call reenters prefsLock, which Java allows.
     */
    @Override
    public int getRefreshCount() {
        synchronized (prefsLock) {
            int localDefault = 2000;
            if (AdLoadMode.CACHE == getLoadMode()) {
                localDefault = getCacheSloganShowTimeDef();
            }
            return this.prefs.getInt("slogan_show_time", localDefault);
        }
    }

    /**
     * Empty strings are skipped, so a stored country_code is never cleared through this setter.
     */
    @Override
    public void setUserAgent(String userAgent) {
        synchronized (prefsLock) {
            if (!TextUtils.isEmpty(userAgent)) {
                this.prefs.edit().putString("country_code", userAgent)
                        .commit();
            }
        }
    }

    @Override
    public void setRefreshCount(int refreshCount) {
        synchronized (prefsLock) {
            if (refreshCount > 0) {
                this.prefs.edit().putInt("exsplash_redundancy_time",
                        refreshCount).commit();
            }
        }
    }

    @Override
    public long getLastCleanTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("splash_show_time_interval", 0L);
        }
    }

    @Override
    public void setAppId(String appId) {
        synchronized (prefsLock) {
            if (!TextUtils.isEmpty(appId)) {
                this.prefs.edit().putString("linked_content_id", appId)
                        .commit();
            }
        }
    }

    /**
     * Negative values are skipped; the int is boxed, so putIntIfNotNull always writes here.
     */
    @Override
    public void setNetworkType(int networkType) {
        synchronized (prefsLock) {
            if (networkType >= 0) {
                Editor editor = this.prefs.edit();
                putIntIfNotNull(editor, "landpage_app_prompt", networkType);
                editor.commit();
            }
        }
    }

    @Override
    public long getLastUsedTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("slogan_real_min_show_time",
                    300L);
        }
    }

    /**
     * Replaces the whole global_switch string, which changes every global_switch reader at once;
     * empty input is ignored.
     */
    @Override
    public void setRegion(String region) {
        synchronized (prefsLock) {
            if (!TextUtils.isEmpty(region)) {
                this.prefs.edit().putString("global_switch", region).commit();
            }
        }
    }

    @Override
    public int getCacheCount() {
        synchronized (prefsLock) {
            return this.prefs.getInt("splash_app_day_impfc", 0);
        }
    }

    /**
     * Reverse of saveOaid: an empty id or absent record gives null, and any stored text is parsed
     * back from JSON.
     */
    @Override
    public OaidRecord getOaid(String busiId) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug("SpHandler", "getOaidRecord, key:" + busiId);
        }
        if (TextUtils.isEmpty(busiId)) {
            return null;
        }
        synchronized (prefsLock) {
            String record = prefs.getString(busiId, "");
            if (TextUtils.isEmpty(record)) {
                AdLogger.warn("SpHandler", "oaid record do not exist for: " + busiId);
                return null;
            }
            return JsonUtils.fromJson(record, OaidRecord.class);
        }
    }

    @Override
    public int getErrorCount() {
        synchronized (prefsLock) {
            return this.prefs.getInt("today_show_times", 0);
        }
    }

    @Override
    public String getAppId() {
        synchronized (prefsLock) {
            return this.prefs.getString("today_date", "");
        }
    }

    /**
     * Reads reduce_disturb_rule; saveAppConfig passes this value to the server getter before
     * overwriting it.
     */
    @Override
    public String getDeviceId() {
        synchronized (prefsLock) {
            return this.prefs.getString("reduce_disturb_rule", null);
        }
    }

    @Override
    public int getSdkVersion() {
        synchronized (prefsLock) {
            return this.prefs.getInt("gif_time_upper_limit", 8 * 1000);
        }
    }

    public int getGifTimeLowerLimitFrame() {
        synchronized (prefsLock) {
            return this.prefs.getInt("gif_time_lower_limit_frame", 100);
        }
    }

    @Override
    public int getPageSize() {
        synchronized (prefsLock) {
            return this.prefs.getInt("gif_size_upper_limit",
                    100 * 1024 * 1024);
        }
    }

    @Override
    public int getMaxAge() {
        synchronized (prefsLock) {
            return this.prefs.getInt("img_size_upper_limit", 50 * 1024 * 1024);
        }
    }

    /**
     * True if either preferences file has enable_user_info set; the secondary file is skipped when
     * it could not be opened.
     */
    @Override
    public boolean isAutoRefresh() {
        synchronized (prefsLock) {
            boolean userInfo = this.secondaryPrefs != null ? this.secondaryPrefs
                    .getBoolean("enable_user_info", false) : false;
            return userInfo || this.prefs
                    .getBoolean("enable_user_info", false);
        }
    }

    @Override
    public boolean isLogEnabled() {
        synchronized (prefsLock) {
            return this.prefs.getBoolean("enable_share_pd", true);
        }
    }

    @Override
    public long getLastAccessTime() {
        synchronized (prefsLock) {
            return this.prefs.getLong("no_show_ad_time", 0L);
        }
    }

    /**
     * Returns the cached server_store and reads the file only on first use. An unset value is
     * cached as an empty string, so later calls skip the file until setServerUrl writes it.
     */
    @Override
    public String getUserAgent() {
        synchronized (prefsLock) {
            if (this.serverStore != null) {
                return this.serverStore;
            }
            this.serverStore = this.prefs.getString("server_store", "");
            return this.serverStore;
        }
    }

    /**
     * Same lazy pattern for pps_store, kept in step with the file by setPolicyUrl.
     */
    @Override
    public String getAdvertisingId() {
        synchronized (prefsLock) {
            if (this.ppsStore != null) {
                return this.ppsStore;
            }
            this.ppsStore = this.prefs.getString("pps_store", "");
            return this.ppsStore;
        }
    }

    @Override
    public boolean isOptedOut() {
        synchronized (prefsLock) {
            Integer jumpFlag = this.prefs.getInt("show_landing_page_menu", 0);
            if (jumpFlag == 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads landpage_app_prompt, which both saveAppConfig and setNetworkType write; only an exact
     * 1 returns true.
     */
    @Override
    public boolean isAgreedToTerms() {
        synchronized (prefsLock) {
            Integer wlanStatus = this.prefs.getInt("landpage_app_prompt", 0);
            if (wlanStatus == 1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int getCacheLimit() {
        synchronized (prefsLock) {
            return this.prefs.getInt("config_refresh_interval", 360);
        }
    }

}
