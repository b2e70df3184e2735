/*
 * Reads and writes one boolean in a named private preferences file, opened anew on each call.
 */
package com.huawei.mirror.discover.util;

import android.content.Context;

/**
 * Boolean settings kept in a named preferences file.
 */
public final class SharedPrefsUtils {
    private SharedPrefsUtils() {
    }

    public static boolean getBooleanPreference(Context context, String fileName, String key, boolean defValue) {
        // Without a context the default is returned, and a write is skipped.
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanPreference(Context context, String fileName, String key, boolean value) {
        if (context == null) {
            return;
        }
        // apply updates memory at once and saves to disk in the background.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
