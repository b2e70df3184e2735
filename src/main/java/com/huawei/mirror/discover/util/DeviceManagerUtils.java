package com.huawei.mirror.discover.util;

import android.content.res.Configuration;

import com.huawei.commonlib.util.ApplicationUtil;

/**
 * Device form: tablet, and the foldable (Tahiti) folded or unfolded. A device counts as a tablet by
 * its configured screen size; no foldable is recognised here.
 */
public final class DeviceManagerUtils {
    private DeviceManagerUtils() {
    }

    public static boolean isTablet() {
        Configuration configuration = ApplicationUtil.getInstance().getApplication().getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTahiti() {
        return false;
    }

    public static boolean isTahitiExpand() {
        return false;
    }

    public static boolean isTabletOrTahitiExpand() {
        return isTablet() || (isTahiti() && isTahitiExpand());
    }
}
