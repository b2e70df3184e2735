package com.huawei.ai.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the installed app for the skin-test module (the screen list and window helpers are
 * in com.huawei.fairyapi.util.AppUtil).
 */
public class AppUtil {
    private AppUtil() {
    }

    /**
     * True when the app is a debuggable build.
     */
    public static boolean isApkInDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
