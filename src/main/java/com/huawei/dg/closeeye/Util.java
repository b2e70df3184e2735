/*
 * Forwards all work to the eye-closed JNI singleton. init starts the asynchronous model load,
 * getCloseEyeStatus forwards detection, and setLog forwards the log switch. Every method goes
 * through the shared JNI instance, so whichever method runs first also loads the native library.
 */
package com.huawei.dg.closeeye;

import android.content.Context;

public class Util {
    /**
     * 获取Util单例.
     *
     * @return Util instance
     */
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns before the model reaches native code, because the load runs on a pool thread.
     */
    public void init(Context context) {
        setModelData(context);
    }

    private void setModelData(Context context) {
        JNI.getInstance().setDataModel(context);
    }

    public int getCloseEyeStatus(byte[] imageData, int imageWidth, int imageHeight,
                                 int format, String dataModel) {
        int ret;
        try {
            // Only IllegalArgumentException is caught; any other exception from this call reaches
            // the caller.
            ret = JNI.getInstance().getCloseEyeStatus(imageData, imageWidth, imageHeight,
                    format, dataModel);
        } catch (IllegalArgumentException e) {
            // 参数非法时直接返回0
            ret = 0;
        }
        return ret;
    }

    public void setLog(boolean openLogFlg) {
        JNI.getInstance().setLog(openLogFlg);
    }

    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
