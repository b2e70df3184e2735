/*
 * Stand-in for the ads SDK's logger (the SDK cannot be had): every level goes to android.util.Log.
 */
package com.huawei.openalliance.ad;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable("HiAd", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
