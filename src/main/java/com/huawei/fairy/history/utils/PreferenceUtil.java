/*
 * Forwards each typed get and put call unchanged to the shared fairyapi preference singleton.
 * Which overload runs, and so which stored type is read or written, depends on the static type of
 * the default or value argument.
 */
package com.huawei.fairy.history.utils;

import android.content.Context;

/**
 * The history module's settings; hands on to com.huawei.fairyapi.util.PreferenceUtil, so both
 * classes read and write the same preferences file.
 */
public class PreferenceUtil {
    /**
     * Created eagerly when the class loads, so instance() needs no locking and every caller gets
     * the same object.
     */
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    public static PreferenceUtil instance() {
        return INSTANCE;
    }

    public String getValue(Context context, String key, String defaultValue) {
        return com.huawei.fairyapi.util.PreferenceUtil.instance().getValue(context, key, defaultValue);
    }

    /**
     * Overloads are picked at compile time. Passing a literal 0 selects this int getter, so a key
     * stored through the long putValue needs a long default such as 0L to reach the long getter.
     */
    public int getValue(Context context, String key, int defaultValue) {
        return com.huawei.fairyapi.util.PreferenceUtil.instance().getValue(context, key, defaultValue);
    }

    public long getValue(Context context, String key, long defaultValue) {
        return com.huawei.fairyapi.util.PreferenceUtil.instance().getValue(context, key, defaultValue);
    }

    public boolean getValue(Context context, String key, boolean defaultValue) {
        return com.huawei.fairyapi.util.PreferenceUtil.instance().getValue(context, key, defaultValue);
    }

    public void putValue(Context context, String key, String value) {
        com.huawei.fairyapi.util.PreferenceUtil.instance().putValue(context, key, value);
    }

    public void putValue(Context context, String key, int value) {
        com.huawei.fairyapi.util.PreferenceUtil.instance().putValue(context, key, value);
    }

    /**
     * Pair this with the long getter. A value written here should be read back with a long
     * default.
     */
    public void putValue(Context context, String key, long value) {
        com.huawei.fairyapi.util.PreferenceUtil.instance().putValue(context, key, value);
    }

    public void putValue(Context context, String key, boolean value) {
        com.huawei.fairyapi.util.PreferenceUtil.instance().putValue(context, key, value);
    }
}
