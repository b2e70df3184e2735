package com.huawei.mirror.discover.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.commonlib.util.ApplicationUtil;

/**
 * Screen sizes, orientation and the navigation bar's place.
 */
public final class ScreenUiUtils {
    private ScreenUiUtils() {
    }

    /**
     * Told whether the navigation bar is at the bottom of the screen.
     */
    public interface NavBottomCallback {
        void onResult(boolean isBottom);
    }

    private static DisplayMetrics getRealMetrics() {
        Context context = ApplicationUtil.getInstance().getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        if (display == null) {
            return context.getResources().getDisplayMetrics();
        }
        display.getRealMetrics(metrics);
        return metrics;
    }

    private static DisplayMetrics getAppMetrics() {
        return ApplicationUtil.getInstance().getApplication().getResources().getDisplayMetrics();
    }

    public static int getRealScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    public static int getRealScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenOrientation() {
        return ApplicationUtil.getInstance().getApplication().getResources().getConfiguration().orientation;
    }

    /**
     * The bar sits at the bottom in portrait, and on a side in landscape on phones.
     */
    public static void isNavBottom(Context context, NavBottomCallback callback) {
        if (callback == null) {
            return;
        }
        int orientation = context.getResources().getConfiguration().orientation;
        callback.onResult(orientation != Configuration.ORIENTATION_LANDSCAPE || DeviceManagerUtils.isTablet());
    }

    /**
     * The bar shows when the area apps get is smaller than the real screen.
     */
    public static boolean isNavigationBarShown() {
        DisplayMetrics real = getRealMetrics();
        DisplayMetrics app = getAppMetrics();
        return real.heightPixels > app.heightPixels || real.widthPixels > app.widthPixels;
    }
}
