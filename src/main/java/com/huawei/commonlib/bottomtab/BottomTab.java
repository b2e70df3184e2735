package com.huawei.commonlib.bottomtab;

import android.content.Context;

import com.huawei.commonlib.util.SharedPrefsUtil;

/**
 * Whether the discover tab is switched on (the Me page's switch). Kept in preferences, on by
 * default; the bottom tab bar reads the same value.
 */
public class BottomTab {
    private static final String SP_FILE = "bottom_tab_sp";

    private static final String KEY_DISCOVER_CHECKED = "discover_tab_checked";

    private BottomTab() {
    }

    public static boolean isDiscoverChecked(Context context) {
        return SharedPrefsUtil.getBooleanPreference(context, SP_FILE, KEY_DISCOVER_CHECKED, true);
    }

    public static void setDiscoverTabChecked(Context context, boolean checked) {
        SharedPrefsUtil.setBooleanPreference(context, SP_FILE, KEY_DISCOVER_CHECKED, checked);
    }
}
