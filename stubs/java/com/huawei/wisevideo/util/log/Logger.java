package com.huawei.wisevideo.util.log;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the video player SDK's logger: writes to the Android log at or above the level given
 * to init. The log directory and file prefix are accepted; no log file is written.
 */
public final class Logger {
    private static volatile Level sLevel = Level.DEBUG;

    private Logger() {
    }

    /**
     * Log levels, numbered as android.util.Log numbers them.
     */
    public enum Level {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public static Level valueOf(int priority) {
            for (Level level : values()) {
                if (level.priority >= priority) {
                    return level;
                }
            }
            return ERROR;
        }
    }

    public static boolean init(Context context, String dir, String prefix, Level level) {
        sLevel = level == null ? Level.DEBUG : level;
        return context != null;
    }

    public static void d(String tag, String msg) {
        if (sLevel.priority <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel.priority <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel.priority <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
