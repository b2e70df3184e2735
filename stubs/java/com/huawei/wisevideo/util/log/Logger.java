/*
 * Stand-in for the video player SDK's logger (the SDK cannot be had): messages go to android.util.Log,
 * filtered by the level given to init.
 */
package com.huawei.wisevideo.util.log;

import android.content.Context;
import android.util.Log;

public final class Logger {
    private static Level level = Level.DEBUG;

    private Logger() {
    }

    public enum Level {
        DEBUG, INFO, WARN, ERROR;

        public static Level valueOf(int value) {
            Level[] all = values();
            return all[Math.max(0, Math.min(value, all.length - 1))];
        }
    }

    /**
     * No log file is written here: dir and prefix are not used. Always succeeds.
     */
    public static boolean init(Context context, String dir, String prefix, Level logLevel) {
        level = logLevel;
        return true;
    }

    public static void d(String tag, String msg) {
        if (level.compareTo(Level.DEBUG) <= 0) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level.compareTo(Level.INFO) <= 0) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (level.compareTo(Level.WARN) <= 0) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
