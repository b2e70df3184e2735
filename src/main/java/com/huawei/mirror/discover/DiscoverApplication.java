package com.huawei.mirror.discover;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.util.NewsUtil;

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
        // The video player runs in the app's own process: it is up as soon as the module starts,
        // and the feed waits for this flag before creating a player.
        NewsUtil.setIsPlayerProcessStartUp(isSupport);
        LogUtil.i(TAG, "init: isSupport = " + isSupport);
    }
}
