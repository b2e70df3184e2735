/*
 * Tells whether a URL points to a page on this device. checkRegulars matches the whole URL against
 * the localhost pattern, and checkStart compares the start of the URL with the local asset and
 * resource prefixes. A null URL fails both checks.
 */
package com.huawei.dg.checkurl;

import java.util.regex.Pattern;

public class WhiteUrlUtil {
    /**
     * Pages served on this device.
     */
    private static final Pattern[] REGULARS = {
        Pattern.compile("^https?://localhost(:\\d+)?(/.*)?$", Pattern.CASE_INSENSITIVE)
    };

    /**
     * Local pages shipped with the app.
     */
    private static final String[] STARTS = {"file:///android_asset/", "file:///android_res/"};

    public static synchronized WhiteUrlUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean checkRegulars(String url) {
        if (url == null) {
            return false;
        }
        for (Pattern pattern : REGULARS) {
            // matches() needs the whole string to fit, so localhost may be followed only by an
            // optional numeric port and a path.
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    public boolean checkStart(String url) {
        if (url == null) {
            return false;
        }
        for (String start : STARTS) {
            // Unlike the pattern check, this prefix comparison is case-sensitive.
            if (url.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    // singleton class
    private static class SingletonHolder {
        private static final WhiteUrlUtil INSTANCE = new WhiteUrlUtil();
    }
}
