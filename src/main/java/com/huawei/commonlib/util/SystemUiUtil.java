/*
 * Sets status bar icon colour, bar colours and drawing of content behind the status bar; every
 * setter ignores a null window. The colour setters first let the window draw bar backgrounds,
 * which a bar colour needs before it is used.
 */
package com.huawei.commonlib.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar appearance.
 */
public class SystemUiUtil {
    private SystemUiUtil() {
    }

    /**
     * Dark status bar icons (for light backgrounds) when dark is true, light icons otherwise.
     */
    public static void setStatusBarDarkMode(Window window, boolean dark) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The flags are read, changed and written back, so the other system UI flags already set
        // on the decor view stay as they are.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Lays the content out behind a transparent status bar.
     */
    public static void setImmersiveStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // The translucent flag is cleared and the window draws the bar backgrounds itself, so that
        // a colour set later through setStatusBarBackgroundColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
        // the reported insets the same when the bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarBackgroundColor(Window window, int color) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setNavigationBarBackgroundColor(Window window, int color) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier gives 0 when the system has no such dimension, and that case returns 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
