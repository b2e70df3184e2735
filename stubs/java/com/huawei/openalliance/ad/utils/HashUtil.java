/*
 * Stand-in for the ads SDK's string helpers (the SDK cannot be had): blank test, and a report-column format
 * that drops the '|' separators and turns a blank value into "".
 */
package com.huawei.openalliance.ad.utils;

public final class HashUtil {
    private HashUtil() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String format(String value) {
        return isBlank(value) ? "" : value.replace("|", "");
    }
}
