package com.huawei.mirror.discover.util;

/**
 * Feed-wide flags: whether the video player's process is up (playback waits for it), whether the
 * user just chose "not interested", and whether the mobile-data tip was shown.
 */
public final class NewsUtil {
    private static volatile boolean sIsPlayerProcessStartUp = false;

    private static volatile boolean sIsClickedUnlike = false;

    private static volatile boolean sWebMobilePlayHasTip = false;

    private NewsUtil() {
    }

    public static boolean getIsPlayerProcessStartUp() {
        return sIsPlayerProcessStartUp;
    }

    public static void setIsPlayerProcessStartUp(boolean isStartUp) {
        sIsPlayerProcessStartUp = isStartUp;
    }

    public static boolean getIsClickedUnlike() {
        return sIsClickedUnlike;
    }

    public static void setIsClickedUnlike(boolean isClickedUnlike) {
        sIsClickedUnlike = isClickedUnlike;
    }

    public static boolean isWebMobilePlayHasTip() {
        return sWebMobilePlayHasTip;
    }

    public static void setWebMobilePlayHasTip(boolean hasTip) {
        sWebMobilePlayHasTip = hasTip;
    }
}
