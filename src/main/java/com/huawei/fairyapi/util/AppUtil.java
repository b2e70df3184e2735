package com.huawei.fairyapi.util;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the app (FairyBaseActivity adds and removes itself) and window helpers.
 */
public class AppUtil {
    private static final int DIALOG_MARGIN_DP = 16;

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private AppUtil() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * True when no screen of the app is open any more.
     */
    public static synchronized boolean isAppExit() {
        return ACTIVITIES.isEmpty();
    }

    /**
     * Dark status bar icons, for the light screens of the skin test.
     */
    public static void setStatusBarDark(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Width of a bottom dialog: the screen width less a 16 dp margin on each side.
     */
    public static int defaultDialogWidth(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return screenWidth - 2 * DisplayUtil.dip2px(activity, DIALOG_MARGIN_DP);
    }
}
