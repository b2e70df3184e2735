package com.android.hwmirror.util;

import android.view.View;

/**
 * Fades views in and out.
 */
public class UIUtil {
    private static final long FADE_DURATION = 200;

    public static void fadeIn(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }

    public static void fadeOut(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
