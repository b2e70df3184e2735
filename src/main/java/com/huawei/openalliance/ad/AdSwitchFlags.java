/*
 * Reads single flags, by position, from an app ads-switch string through ParseUtil.getFlagAt. Each
 * accessor has its own default for a missing (null) flag. Positions 0 to 12 are read, except 4 and
 * 8.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.utils.ParseUtil;

public abstract class AdSwitchFlags {
    private static final int ADS_SWITCH_FLAG_POSITION_ON = 1;
    private static final int ADS_SWITCH_FLAG_POSITION_LANDING_PAGE = 2;
    private static final int ADS_SWITCH_FLAG_POSITION_CONFIRM_DOWNLOAD = 3;
    private static final int ADS_SWITCH_FLAG_POSITION_ENABLE_VOICE = 5;
    private static final int ADS_SWITCH_FLAG_POSITION_CLOSE_VOICE = 6;
    private static final int ADS_SWITCH_FLAG_POSITION_PERSONALIZED_AD = 7;
    /**
     * Position 0 is the first flag and is read by isAdChoiceVisible.
     */
    private static final int ADS_SWITCH_FLAG_POSITION_AD_CHOICE = 0;
    private static final int ADS_SWITCH_FLAG_POSITION_REQUEST_LOCATION = 9;
    private static final int ADS_SWITCH_FLAG_POSITION_DEEP_LINK_ON = 10;
    private static final int ADS_SWITCH_FLAG_POSITION_DISPLAY_MODE = 11;
    private static final int ADS_SWITCH_FLAG_POSITION_COMPACT = 12;

    /**
     * Defaults to on: null or 1 gives true, and any other value gives false. isAdChoiceVisible,
     * isVideoAutoPlay, isMuteOnStart and isTrackingAllowed follow the same rule.
     */
    public static boolean isAdEnabled(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_ON);
        return flag == null || 1 == flag;
    }

    /**
     * Defaults to off: any present non-zero flag gives true, so 2 also counts as on.
     * isDownloadConfirmed works the same way.
     */
    public static boolean isLandingPageOn(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_LANDING_PAGE);
        return !(flag == null || flag == 0);
    }

    public static boolean isAdChoiceVisible(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_AD_CHOICE);
        return flag == null || 1 == flag;
    }

    public static boolean isDownloadConfirmed(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_CONFIRM_DOWNLOAD);
        return !(flag == null || flag == 0);
    }

    public static boolean isVideoAutoPlay(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_ENABLE_VOICE);
        return flag == null || 1 == flag;
    }

    public static boolean isMuteOnStart(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_CLOSE_VOICE);
        return flag == null || flag == 1;
    }

    /**
     * Stricter than the non-zero checks: only exactly 1 gives true, so 0, 2 or a missing flag give
     * false. isDeepLinkEnabled and isCompactLayout match this.
     */
    public static boolean isPersonalizedAd(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_PERSONALIZED_AD);
        return flag != null && flag == 1;
    }

    public static boolean isTrackingAllowed(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_REQUEST_LOCATION);
        return flag == null || 1 == flag;
    }

    public static boolean isDeepLinkEnabled(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_DEEP_LINK_ON);
        return flag != null && 1 == flag;
    }

    /**
     * Returns the raw flag value, or 2 when the flag is missing; any other number passes through
     * unchecked.
     */
    public static int getDisplayMode(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_DISPLAY_MODE);
        return flag == null ? 2 :
                flag;
    }

    public static boolean isCompactLayout(String appAdsSwitch) {
        Integer flag = ParseUtil.getFlagAt(appAdsSwitch,
                ADS_SWITCH_FLAG_POSITION_COMPACT);
        if (flag == null) {
            return false;
        }
        return 1 == flag;
    }
}
