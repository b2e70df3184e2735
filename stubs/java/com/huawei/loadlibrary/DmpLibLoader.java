/*
 * Stand-in for the player SDK's native library loader (the SDK cannot be had). Its libraries (dmpbase, curl,
 * OttCaInterface, eop) are not shipped here, so no load succeeds and OTTCA / OTTEop call no native method.
 */
package com.huawei.loadlibrary;

public final class DmpLibLoader {
    private DmpLibLoader() {
    }

    public static boolean load(String libraryName) {
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
    }
}
