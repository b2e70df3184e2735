/*
 * Wraps the native Motion library. The constructor loads it, and the holder singleton builds the
 * one shared instance on the first getInstance call. getStatus checks its input, then passes a
 * sensor-data string and a time point to native inference and returns the native result string.
 */
package com.huawei.dg.motion;

import android.text.TextUtils;

/**
 * JNI接口
 */
public class JNI {
    public JNI() {
        System.loadLibrary("Motion");
    }

    public static synchronized JNI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置日志
     *
     * @param isOpen 是否输出日志
     */
    public void setLog(boolean isOpen) {
        setOpenLogFlg(isOpen);
    }

    /**
     * 获取场景识别结果
     *
     * @param inputData 输入数据
     * @param timePoint 时间点
     * @return 推理结果
     */
    public String getStatus(String inputData, int timePoint) {
        // Null or empty input, or a time point of zero or below, throws IllegalArgumentException;
        // for example, timePoint 0 is rejected.
        if (TextUtils.isEmpty(inputData) || timePoint <= 0) {
            throw new IllegalArgumentException();
        }

        return nativeGetStatus(inputData, timePoint);
    }

    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }

    private native static void setOpenLogFlg(boolean isOpen);

    public native String nativeGetStatus(String inputData, int timePoint);
}
