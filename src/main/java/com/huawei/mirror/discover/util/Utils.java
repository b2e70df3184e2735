/*
 * Static helpers for the default locale's region and text direction, tap debouncing, the system
 * navigation bar's height, and casting without a compiler check.
 */
package com.huawei.mirror.discover.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Region, language direction, tap debouncing and the navigation bar's height.
 */
public final class Utils {
    private static final long FAST_CLICK_INTERVAL_MS = 500L;

    private static long sLastClickTime = 0L;

    private Utils() {
    }

    public static boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /**
     * True for a tap that follows the previous one within 500 ms.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The first tap ever is never fast. Each call stores its time even when it is fast, so
        // taps at 1000, 1400 and 1800 ms give false, true, true. elapsedRealtime keeps this
        // unaffected by wall-clock changes.
        boolean isFast = sLastClickTime != 0L && now - sLastClickTime < FAST_CLICK_INTERVAL_MS;
        sLastClickTime = now;
        return isFast;
    }

    public static boolean isMirrorLanguage() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getNavigationBarHeight(Context context, int orientation) {
        Resources resources = context.getResources();
        String name = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "navigation_bar_height_landscape" : "navigation_bar_height";
        // Looks up the platform's own dimension by name; an id of 0 means it was not found, giving
        // a height of 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @SuppressWarnings("unchecked")
    public static <T> T uncheckedCast(Object object) {
        return (T) object;
    }
}
