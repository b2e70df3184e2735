package com.huawei.commonlib.util;

import android.util.Log;

/**
 * Log helper of the app. Messages may be null (callers pass exception messages).
 * com.huawei.commoblib.util.LogUtil hands on to this class.
 */
public class LogUtil {
    private static final String TAG_PREFIX = "HwMirror_";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, String.valueOf(msg));
    }
}
