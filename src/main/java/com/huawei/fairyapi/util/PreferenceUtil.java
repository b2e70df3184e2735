/*
 * Typed get and put overloads over one private SharedPreferences file. The file is opened through
 * the application context on each call. The compile-time type of the default or value picks which
 * getter or setter runs, so an int literal default reads with getInt, not getLong.
 */
package com.huawei.fairyapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The skin-test module's settings, in one preferences file. com.huawei.fairy.history.utils
 * .PreferenceUtil hands on to this class, so both read and write the same values (user_id,
 * user_subid, has_to_summary, ...).
 */
public class PreferenceUtil {
    private static final String PREFERENCE_FILE = "hw_fairy_preferences";

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    public static PreferenceUtil instance() {
        return INSTANCE;
    }

    public String getValue(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public int getValue(Context context, String key, int defaultValue) {
        // If a value of another type is stored under the same key, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return prefs(context).getInt(key, defaultValue);
    }

    public long getValue(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public boolean getValue(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public void putValue(Context context, String key, String value) {
        // apply() writes to disk in the background and returns at once, so a read straight after
        // sees the new value even if the disk write is still pending.
        prefs(context).edit().putString(key, value).apply();
    }

    public void putValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void putValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Any context works, including an activity, because the file is opened from its
        // application context.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
