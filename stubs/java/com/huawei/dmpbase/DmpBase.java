/*
 * Stand-in for the player SDK's base library (the SDK cannot be had): the root check of this host.
 */
package com.huawei.dmpbase;

import java.io.File;

public final class DmpBase {
    private DmpBase() {
    }

    public static boolean isRooted() {
        return new File("/system/xbin/su").exists() || new File("/system/bin/su").exists();
    }
}
