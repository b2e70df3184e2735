package com.huawei.fairy.history.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the history list, and hex text of key bytes.
 */
public class DateUtil {
    private DateUtil() {
    }

    /**
     * The bytes as lower-case hex, two digits each.
     */
    public static String byteToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    /**
     * The month header of a record, e.g. "2024-05".
     */
    public static String getYearAndMonth(long timestamp) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * The day row of a record: month, day and time, e.g. "05-20 21:30".
     */
    public static String getDateOfMonth(long timestamp) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }
}
