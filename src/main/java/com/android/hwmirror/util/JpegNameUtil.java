package com.android.hwmirror.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names for saved pictures: IMG_yyyyMMdd_HHmmss.jpg, with a counter added when two pictures
 * fall in the same second.
 */
public class JpegNameUtil {
    private static final SimpleDateFormat FORMAT =
            new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
    private static String sLastName;
    private static int sSameSecondCount;

    public static synchronized String createJpegName(long millis) {
        String name = FORMAT.format(new Date(millis));
        if (name.equals(sLastName)) {
            sSameSecondCount++;
            return name + "_" + sSameSecondCount + ".jpg";
        }
        sLastName = name;
        sSameSecondCount = 0;
        return name + ".jpg";
    }
}
