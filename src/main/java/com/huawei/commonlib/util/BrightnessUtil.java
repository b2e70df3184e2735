/*
 * Reads and writes the screenBrightness attribute of an activity's window. With no activity or no
 * window, a read gives -1 and a write does nothing.
 */
package com.huawei.commonlib.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The screen brightness of one window: 0..1, or -1 to follow the system brightness.
 */
public class BrightnessUtil {
    private BrightnessUtil() {
    }

    public static float getCurrentBrightness(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        // The value stays -1 until some code sets a brightness for this window.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setCurrentBrightness(Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The value is not clamped, and the window only changes once the edited attributes are
        // passed back through setAttributes.
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }
}
