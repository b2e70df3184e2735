/*
 * Forwards both calls unchanged to the shared fairyapi DisplayUtil. Its dip2px adds 0.5 before
 * truncating, so 10 dp at density 2.75 gives 28 px.
 */
package com.huawei.fairy.history.utils;

import android.content.Context;
import android.graphics.Point;

/**
 * Hands on to com.huawei.fairyapi.util.DisplayUtil.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return com.huawei.fairyapi.util.DisplayUtil.dip2px(context, dpValue);
    }

    public static Point getScreenMetrics(Context context) {
        return com.huawei.fairyapi.util.DisplayUtil.getScreenMetrics(context);
    }
}
