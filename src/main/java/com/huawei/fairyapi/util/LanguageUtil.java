/*
 * Tells whether the first locale of the resource configuration has the language code zh or en.
 */
package com.huawei.fairyapi.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's resources are shown in.
 */
public class LanguageUtil {
    private LanguageUtil() {
    }

    public static boolean isChineseLocal(Context context) {
        return "zh".equals(language(context));
    }

    public static boolean isEnglishLocal(Context context) {
        return "en".equals(language(context));
    }

    private static String language(Context context) {
        // Only the first, highest-priority locale counts, and a null locale gives an empty code,
        // so both checks then return false.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale == null ? "" : locale.getLanguage();
    }
}
