/*
 * The fully qualified call is needed because this class shares its simple name with the target,
 * and it cannot be instantiated.
 */
package com.huawei.ai.util;

import android.content.Context;

/**
 * Hands on to com.huawei.fairyapi.util.DisplayUtil.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return com.huawei.fairyapi.util.DisplayUtil.dip2px(context, dpValue);
    }
}
