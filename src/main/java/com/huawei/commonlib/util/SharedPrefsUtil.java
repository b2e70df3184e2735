/*
 * Reads and writes boolean values in a private preferences file named by the caller. The file is
 * always opened through the application context, so callers reach the same file whatever Context
 * they pass.
 */
package com.huawei.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file.
 */
public class SharedPrefsUtil {
    private SharedPrefsUtil() {
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key,
        boolean defaultValue) {
        return prefs(context, fileName).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String fileName, String key,
        boolean value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
