/*
 * Fetches keys by numeric id from the native KeyFactory library, which is loaded when the holder
 * singleton is first built.
 */
package com.huawei.dg.keyfactory;

/**
 * 密钥获取接口类
 */
public class NativeInterface {
    /**
     * 构造
     */
    public NativeInterface() {
        System.loadLibrary("KeyFactory");
    }

    public static NativeInterface getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取密钥
     *
     * @param keyId 密钥标识
     * @return 密钥
     */
    public String getKey(int keyId) {
        // Ids of zero or below are rejected before native code runs; the public nativeGetKey skips
        // this check.
        if (keyId <= 0) {
            throw new IllegalArgumentException();
        }

        return nativeGetKey(keyId);
    }

    public native String nativeGetKey(int keyId);

    private static class SingletonHolder {
        private static final NativeInterface INSTANCE = new NativeInterface();
    }
}
