package com.huawei.commonlib.util;

import android.app.Application;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * System state and time helpers.
 */
public class SystemUtil {
    private static final int MS_PER_SECOND = 1000;

    private static final int SECONDS_PER_MINUTE = 60;

    private SystemUtil() {
    }

    /**
     * True when the app runs with the system's dark (night) theme.
     */
    public static boolean isNightMode() {
        Application application = ApplicationUtil.getInstance().getApplication();
        if (application == null) {
            return false;
        }
        int mode = application.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A play position in milliseconds as "mm:ss" (minutes keep counting past 59).
     */
    public static String formatTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / MS_PER_SECOND;
        return String.format(Locale.ROOT, "%02d:%02d", totalSeconds / SECONDS_PER_MINUTE,
            totalSeconds % SECONDS_PER_MINUTE);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
