package com.huawei.dg.keyfactory;

/**
 * Keys of the key factory library, by key id.
 */
public class Util {
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The key the native library holds under keyId; the same id gives the same key on every
     * start of the same install.
     */
    public String getKey(int keyId) {
        return NativeInterface.getInstance().getKey(keyId);
    }

    // singleton class
    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
