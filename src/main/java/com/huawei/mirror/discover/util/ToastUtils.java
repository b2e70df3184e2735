/*
 * Shows toasts with the application context and hands each one to ViewUtils.runOnUiThread, so any
 * thread can call these. The toast is shown at once on the main thread and posted from any other
 * thread.
 */
package com.huawei.mirror.discover.util;

import android.content.Context;
import android.widget.Toast;

import com.huawei.commonlib.util.ApplicationUtil;

/**
 * Toasts from any thread; they are shown on the main thread.
 */
public final class ToastUtils {
    private static final int LONG_DURATION_MS = 3500;

    private ToastUtils() {
    }

    public static void showToast(int gravity, int xOffset, int yOffset, String text, int durationMs) {
        ViewUtils.runOnUiThread(() -> {
            Context context = ApplicationUtil.getInstance().getApplication();
            // Toast only has two lengths: 3500 ms or more picks LENGTH_LONG, and anything shorter,
            // such as 2000, picks LENGTH_SHORT.
            Toast toast = Toast.makeText(context, text,
                    durationMs >= LONG_DURATION_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }

    public static void showToast(int gravity, int xOffset, int yOffset, int resId, int durationMs) {
        // The string is resolved on the calling thread before the toast is posted.
        showToast(gravity, xOffset, yOffset,
                ApplicationUtil.getInstance().getApplication().getString(resId), durationMs);
    }

    public static void toastLongMsg(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void toastShortMsg(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void show(int resId, int duration) {
        ViewUtils.runOnUiThread(() ->
                Toast.makeText(ApplicationUtil.getInstance().getApplication(), resId, duration).show());
    }
}
