package com.huawei.commonlib.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Device questions of the AI skin test.
 */
public class AiUtil {
    private AiUtil() {
    }

    /**
     * Whether this device may run the AI skin test. The vendor's chip and camera check is not
     * rebuilt here (the analysis engine is replaced by one that runs anywhere), so every device
     * counts as compatible.
     */
    public static boolean isCompatibleDevice() {
        return true;
    }

    /**
     * The device model name, such as "ELE-L29"; its first three letters name the hardware
     * family.
     */
    public static String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * True when the device's hardware family (the first three letters of the model name) is one
     * of hardWares, or the whole model name is one of deviceNames.
     */
    public static boolean hasSelectDevice(String[] hardWares, String[] deviceNames) {
        String deviceName = getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        String family = deviceName.length() > 3 ? deviceName.substring(0, 3) : deviceName;
        if (hardWares != null) {
            for (String hardWare : hardWares) {
                if (family.equalsIgnoreCase(hardWare)) {
                    return true;
                }
            }
        }
        if (deviceNames != null) {
            for (String name : deviceNames) {
                if (deviceName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
