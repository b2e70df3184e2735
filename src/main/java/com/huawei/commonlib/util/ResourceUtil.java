/*
 * Looks up colours, drawables and formatted strings through the application that ApplicationUtil
 * holds, so ApplicationUtil.init must have run before any of these methods is called.
 */
package com.huawei.commonlib.util;

import android.graphics.drawable.Drawable;

/**
 * Resources of the application, for code without a Context.
 */
public class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getColor(int resId) {
        return ApplicationUtil.getInstance().getApplication().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ApplicationUtil.getInstance().getApplication().getDrawable(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ApplicationUtil.getInstance().getApplication().getString(resId, formatArgs);
    }
}
