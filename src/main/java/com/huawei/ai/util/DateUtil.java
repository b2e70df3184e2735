package com.huawei.ai.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and ages of the skin test. Birthdays are "yyyy-MM-dd".
 */
public class DateUtil {
    private static final String BIRTHDAY_PATTERN = "yyyy-MM-dd";

    private static final int EVENING_START_HOUR = 18;

    private DateUtil() {
    }

    /**
     * The date and time of a test, e.g. "2024-05-20 21:30".
     */
    public static String dateFormatNew(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * The age today of someone born on birthday; 0 when birthday cannot be read.
     */
    public static int getAgeFromBirthday(String birthday) {
        return getAgeFromBirthday(birthday, System.currentTimeMillis());
    }

    /**
     * The age at the moment timestamp of someone born on birthday; 0 when birthday cannot be
     * read or lies after timestamp.
     */
    public static int getAgeFromBirthday(String birthday, long timestamp) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Date birth;
        try {
            birth = new SimpleDateFormat(BIRTHDAY_PATTERN, Locale.ROOT).parse(birthday.trim());
        } catch (ParseException e) {
            return 0;
        }
        if (birth == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(timestamp);
        int age = at.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year less while this year's birthday has not come yet.
        if (at.get(Calendar.MONTH) < born.get(Calendar.MONTH)
            || (at.get(Calendar.MONTH) == born.get(Calendar.MONTH)
            && at.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * A birthday ("yyyy-MM-dd", today's date age years ago) for someone of the given age;
     * "" for a negative age.
     */
    public static String getBirthdayFromAge(int age) {
        if (age < 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return new SimpleDateFormat(BIRTHDAY_PATTERN, Locale.ROOT).format(calendar.getTime());
    }

    /**
     * True when the moment lies in the evening (from 18:00 to midnight, local time).
     */
    public static boolean isEvening(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.HOUR_OF_DAY) >= EVENING_START_HOUR;
    }
}
