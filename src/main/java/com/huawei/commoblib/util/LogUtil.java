/*
 * Forwards each level to the commonlib logger. The tagless e uses DEFAULT_TAG, and i accepts any
 * objects, which are joined into one message first.
 */
package com.huawei.commoblib.util;

/**
 * Log helper used by the skin-test modules; hands on to com.huawei.commonlib.util.LogUtil.
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "LogUtil";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        com.huawei.commonlib.util.LogUtil.d(tag, msg);
    }

    /**
     * Logs the parts joined by spaces.
     */
    public static void i(String tag, Object... msgs) {
        com.huawei.commonlib.util.LogUtil.i(tag, join(msgs));
    }

    public static void e(String tag, String msg) {
        com.huawei.commonlib.util.LogUtil.e(tag, msg);
    }

    public static void e(String msg) {
        com.huawei.commonlib.util.LogUtil.e(DEFAULT_TAG, msg);
    }

    /**
     * A null array gives "null", and null parts print as "null". Spaces go only after non-empty
     * output, so ("", "a") gives "a" and ("count", 3) gives "count 3".
     */
    private static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(msg);
        }
        return builder.toString();
    }
}
