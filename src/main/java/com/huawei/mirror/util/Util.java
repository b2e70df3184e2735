package com.huawei.mirror.util;

import android.util.Log;

/**
 * The mirror page's helpers: those of the stand-alone mirror, plus the fold-screen queries of the
 * main screen. This host is not a foldable, so its display mode never changes and no listener is
 * ever called.
 */
public class Util extends com.android.hwmirror.util.Util {
    private static final String TAG = "MirrorUtil";

    /**
     * Told the new display mode of a foldable screen.
     */
    public interface FoldDisplayModeListener {
        void onScreenDisplayModeChange(int mode);
    }

    public static boolean isFoldProduct() {
        return false;
    }

    public static void registerFoldDisplayStateChangeListener(FoldDisplayModeListener listener) {
        Log.i(TAG, "not a foldable: display mode listener not registered");
    }

    public static void unRegisterFoldDisplayStateChangeListener(FoldDisplayModeListener listener) {
        Log.i(TAG, "not a foldable: no display mode listener to remove");
    }
}
