/*
 * Forwards to the glasses JNI singleton, with init handing over the model bytes before status
 * queries.
 */
package com.huawei.dg.glasses;

public class Util {
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void setModelDataDeepLearning(final byte[] data) {
        // A null array fails here on data.length, before the JNI null check is reached.
        JNI.getInstance().securitySetGlassesModel(data, data.length);
    }

    public void init(byte[] data) {
        setModelDataDeepLearning(data);
    }

    public int getGlassesStatus(final byte[] img,final int width, final int height, final int fmt, final String appName) {
        try {
            return JNI.getInstance().getGlassesStatus(img, width, height, fmt, appName);
        } catch(IllegalArgumentException e) {
            return 0;
        }
    }

    public void setLog(boolean bOpen) {
        JNI.getInstance().setLog(bOpen);
    }

    // singleton class
    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
