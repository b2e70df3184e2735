package com.huawei.ai.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the installed app.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /**
     * Whether this build is debuggable (debug builds also write the analysis inputs to files).
     */
    public static boolean isApkInDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
