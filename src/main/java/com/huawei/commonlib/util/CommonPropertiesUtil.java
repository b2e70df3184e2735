package com.huawei.commonlib.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, loaded at start from a properties file in assets
 * (mirror_service.properties): the addresses of the skin cloud and of the discover feed, among
 * others. Values are read by key.
 */
public class CommonPropertiesUtil {
    private static final String TAG = "CommonPropertiesUtil";

    private static final CommonPropertiesUtil INSTANCE = new CommonPropertiesUtil();

    private final Properties properties = new Properties();

    private CommonPropertiesUtil() {
    }

    public static CommonPropertiesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the named asset. A missing or unreadable file leaves the settings empty.
     */
    public synchronized void init(Context context, String assetName) {
        properties.clear();
        try (InputStream in = context.getAssets().open(assetName)) {
            properties.load(in);
            LogUtil.i(TAG, "loaded " + properties.size() + " settings from " + assetName);
        } catch (IOException e) {
            LogUtil.e(TAG, "init: cannot read " + assetName + ": " + e.getMessage());
        }
    }

    public synchronized String getProperty(String key) {
        return properties.getProperty(key);
    }

    public synchronized String getProperty(String key, String defaultValue) {
        String value = properties.getProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
