/*
 * Stand-in for the ads SDK's encoder of report lines (the SDK cannot be had): Base64 without line breaks.
 */
package com.huawei.openalliance.ad.utils;

import android.util.Base64;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
