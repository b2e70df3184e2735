/*
 * Exposes a native camera-focus routine through one shared instance. Constructing the instance
 * loads the native library, which happens on the first getInstance call through the holder class,
 * or whenever the public constructor is used directly.
 */
package com.huawei.dg.camerafocus;

import android.text.TextUtils;

public class JNI {
    /**
     * 获取JNI单例.
     *
     * @return JNI instance
     */
    public static synchronized JNI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * constructor.
     */
    public JNI() {
        System.loadLibrary("CameraFocus");
    }

    /**
     * log switch.
     */
    public void setLog(boolean openLogFlg) {
        setOpenLogFlg(openLogFlg);
    }

    private static native void setOpenLogFlg(boolean openLogFlg);

    /**
     * calls the native camera focus method.
     */
    public String getCameraFacus(String modelPath) {
        // A null or empty path throws IllegalArgumentException before native code is reached.
        if (TextUtils.isEmpty(modelPath)) {
            throw new IllegalArgumentException();
        }
        return nativeGetCameraFacus(modelPath);
    }

    private native String nativeGetCameraFacus(String modelPath);

    /**
     * The holder class is initialized only on first access, which defers the library load until
     * getInstance runs.
     */
    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }

}
