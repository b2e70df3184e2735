package com.huawei.mirror.discover;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.commonlib.util.LogUtil;

/**
 * Start of the discover (short-video feed) module. The feed is supported when the settings name
 * the address of its server.
 */
public class DiscoverApplication {
    /**
     * Key of the feed server's address in mirror_service.properties.
     */
    public static final String KEY_FEED_URL = "discover_feed_url";

    private static final String TAG = "DiscoverApplication";

    public static boolean isSupport = false;

    private DiscoverApplication() {
    }

    /**
     * Must run after the settings are loaded (CommonPropertiesUtil.init).
     */
    public static void init(Application application) {
        String feedUrl = CommonPropertiesUtil.getInstance().getProperty(KEY_FEED_URL);
        isSupport = !TextUtils.isEmpty(feedUrl);
        LogUtil.i(TAG, "init: isSupport = " + isSupport);
    }
}
