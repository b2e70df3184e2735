/*
 * Exposes a native face comparison library through one shared instance and checks arguments in
 * Java before each native call. getCompareResult takes whole arrays with their app numbers and
 * passes the array lengths itself, while getCompareResultByBuf passes lengths given by the caller.
 * Both return -1 instead of calling native code when an input is missing.
 */
package com.huawei.dg.facerecognition;

import android.text.TextUtils;

public class JNI {
    /**
     * The native library is loaded in this constructor, and the holder below builds the instance
     * once, so native calls depend on an instance having been created first.
     */
    public JNI() {
        System.loadLibrary("FaceRecognition");
    }

    // singleton instance
    public static synchronized JNI getInstance() {
        return JNI.SingletonHolder.INSTANCE;
    }

    public void setLog(boolean bOpen) {
        setOpenLogFlg(bOpen);
    }

    /**
     * 获取两个人脸数据之间的比较结果
     *
     * @param faceData1   第一个人脸数据
     * @param appNo1      第一个人脸的appNo
     * @param faceData2   第二个人脸数据
     * @param appNo2      第二个人脸的appNo
     *
     * @return 比较结果，参数无效时返回-1
     */
    public int getCompareResult(byte[] faceData1, final String appNo1,
        byte[] faceData2, final String appNo2) {
        if (faceData1 == null) {
            return -1;
        }

        if (faceData2 == null) {
            return -1;
        }

        if (TextUtils.isEmpty(appNo1)
            || TextUtils.isEmpty(appNo2)) {
            return -1;
        }

        return nativeGetFaceRecognitionResults(
            faceData1, faceData1.length, appNo1,
            faceData2, faceData2.length, appNo2);
    }

    /**
     * 根据数据缓冲区获取两个人脸数据之间的比较结果
     *
     * @param keyData1  第一个人脸数据
     *
     * @param len1      第一个人脸数据的长度
     *
     * @param keyData2   第二个人脸数据
     *
     * @param len2      第二个人脸数据的长度
     *
     * @return 比较结果，参数无效时返回-1
     */
    public int getCompareResultByBuf(byte[] keyData1, final int len1, byte[] keyData2, final int len2) {
        // Only a zero length is rejected here; nothing compares len1 or len2 with the actual array
        // sizes.
        if (keyData1 == null || len1 == 0) {
            return -1;
        }

        if (keyData2 == null || len2 == 0) {
            return -1;
        }

        return nativeGetFaceRecognition(keyData1, len1, keyData2, len2);
    }

    private native int nativeGetFaceRecognitionResults(
        byte[] faceData1, final int len1, final String appNo1,
        byte[] faceData2, final int len2, final String appNo2);
    private native int nativeGetFaceRecognition(
        byte[] p1, final int len1,
        byte[] p2, final int len2);

    private static native void setOpenLogFlg(boolean bOpen);

    // singleton class
    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }
}
