package com.huawei.android.util;

/**
 * Stand-in for the vendor framework's notch query (com.huawei.android.util.HwNotchSizeUtil).
 * The host here has no notch: the screen reports none and its size is {0, 0}.
 */
public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return false;
    }

    /**
     * @return {width, height} of the notch in pixels
     */
    public static int[] getNotchSize() {
        return new int[] {0, 0};
    }
}
