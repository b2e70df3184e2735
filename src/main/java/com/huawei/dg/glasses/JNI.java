/*
 * Wraps a native glasses status library as a singleton: securitySetGlassesModel hands over the
 * model bytes, and getGlassesStatus then evaluates image data. Bad arguments raise exceptions here
 * rather than reaching native code.
 */
package com.huawei.dg.glasses;

import android.text.TextUtils;

public class JNI {
    // singleton instance
    public static synchronized JNI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setLog(boolean bOpen) {
        setOpenLogFlg(bOpen);
    }

    public int getGlassesStatus(final byte[] data, final int width, final int height,
            final int format, final String prefixPath) {
        // Only data and prefixPath are checked; width, height and format go to native code
        // unchecked.
        if (null == data || TextUtils.isEmpty(prefixPath)) {
            throw new IllegalArgumentException();
        }

        return nativeGetGlassStatus(data, width, height, format, prefixPath);
    }

    public void securitySetGlassesModel(byte[] p1, final int p1Size) {
        if (null == p1) {
            throw new NullPointerException();
        }

        if (p1Size <= 0) {
            throw new IllegalArgumentException();
        }

        nativeSetDataModelByte(p1, p1Size);
    }

    private native void nativeSetDataModel(String modelpath);
    private native void nativeSetDataModelByte(byte[] p1, final int p1Size);
    private native int nativeGetGlassStatus(byte[] img,
            final int width, final int height, final int format, String domainName);

    private static native void setOpenLogFlg(boolean bOpen);

    // singleton class
    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }

    static {
        // Loading in the static initializer makes the library available as soon as the class is
        // initialized, before getInstance returns.
        System.loadLibrary("Glasses");
    }
}
