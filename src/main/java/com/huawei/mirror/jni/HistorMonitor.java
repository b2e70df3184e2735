/*
 * Loads the HistoryMonitor native library when the class initializes and exposes its log switch
 * and a path lookup that returns a string, with no checks in Java.
 */
package com.huawei.mirror.jni;

import android.annotation.SuppressLint;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public class HistorMonitor {
    private HistorMonitor() {
    }

    static {
        System.loadLibrary("HistoryMonitor");
    }

    public static void setLog(boolean isOpen) {
        setOpenLogFlg(isOpen);
    }

    private static native void setOpenLogFlg(boolean isOpenLogLevel);

    public static native String getHistoryMonitor(String path);
}
