/*
 * Stand-in for the ads SDK's list of packages allowed to call its API (the SDK cannot be had). The built-in
 * list of the SDK is not known here, so it holds no package, and no server list can be fetched: every check
 * answers false.
 */
package com.huawei.openalliance.ad.constant;

import android.content.Context;

public final class WhiteListPkgList {
    private WhiteListPkgList() {
    }

    public static boolean inWhiteList(String packageName, String signature) {
        return false;
    }

    public static boolean inApiServerWhiteList(Context context, String packageName, String signature) {
        return false;
    }
}
