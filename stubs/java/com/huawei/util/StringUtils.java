/*
 * Stand-in for the player SDK's string helper (the SDK cannot be had): the last segment of a class name.
 */
package com.huawei.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static String subClassName(String className, String separator) {
        if (className == null) {
            return null;
        }
        int index = className.lastIndexOf(separator);
        return index < 0 ? className : className.substring(index + separator.length());
    }
}
