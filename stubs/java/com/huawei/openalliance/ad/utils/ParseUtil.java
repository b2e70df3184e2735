/*
 * Stand-in for the ads SDK's switch-string parser (the SDK cannot be had): the digit at a position of a
 * switch string, or null when the string is too short or holds no digit there.
 */
package com.huawei.openalliance.ad.utils;

public final class ParseUtil {
    private ParseUtil() {
    }

    public static Integer getFlagAt(String flags, int position) {
        if (flags == null || position < 0 || position >= flags.length()) {
            return null;
        }
        char c = flags.charAt(position);
        return Character.isDigit(c) ? Integer.valueOf(c - '0') : null;
    }
}
