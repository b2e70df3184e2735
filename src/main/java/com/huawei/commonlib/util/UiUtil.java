/*
 * Converts dp to pixels with the system display density, and fades views in and out over 300 ms.
 * Each fade first cancels the animation already running on the view.
 */
package com.huawei.commonlib.util;

import android.content.res.Resources;
import android.view.View;

/**
 * Size conversion and simple view animations.
 */
public class UiUtil {
    private static final long FADE_DURATION_MS = 300L;

    private UiUtil() {
    }

    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static float dp2px(int dp) {
        // For example, 16 dp at a density of 2.75 gives 44.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        // Cancelling drops a running fadeOut before its end action runs, so the view is not hidden
        // after this fade starts.
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            // Only a view that is not visible starts from alpha 0; a visible view fades from its
            // current alpha.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).setListener(null).start();
    }

    public static void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS)
            .withEndAction(() -> {
                view.setVisibility(View.GONE);
                // Alpha goes back to 1, so a later plain show draws the view fully.
                view.setAlpha(1f);
            }).start();
    }
}
