package com.huawei.dg.transturn;

/**
 * JNI
 *
 */
public class JNI {
    /**
     * Smallest element count the array methods accept. Smaller counts are rejected before any
     * native call.
     */
    private static final int PT_CNT = 4;

    /**
     * constructor
     */
    public JNI() {
        // The native methods below fail with UnsatisfiedLinkError until this library is loaded.
        // Building the instance is what loads it.
        System.loadLibrary("TransTurn");
    }

    /**
     * Gets JNI instance.
     *
     * @return JNI JNI instance
     */
    public static synchronized JNI getInstance() {
        // The holder class builds the instance on the first call, so the library loads then and
        // not when the class loads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * setLog
     * @param log isOpenLog
     */
    public void setLog(boolean log) {
        setOpenLogFlg(log);
    }

    /**
     * get transform status
     *
     * @param narray array of elements as square
     * @param nsize number of elements
     * @param width width of image
     * @param height height of image
     * @param lPittp lPittp
     * @return status code
     */
    public int getTransStatus(int[] narray, int nsize, int width, int height, int lPittp) {
        if (narray == null) {
            throw new IllegalArgumentException();
        }
        // The count must not exceed the array length, so the native side never reads past the
        // array. It must also be at least PT_CNT. For example, nsize 4 with a 3-element array is
        // rejected.
        if (narray.length < nsize || nsize < PT_CNT) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransStatus(narray, nsize, width, height, lPittp);
    }

    /**
     * getTransStatusByJson
     * @param allPtJsonStr allPtJsonStr
     * @param width width
     * @param height height
     * @param antiAlgoPitch antiAlgoPitch
     * @return status code
     */
    public int getTransStatusByJson(String allPtJsonStr, int width, int height, int antiAlgoPitch) {
        if (allPtJsonStr == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransStatusByJson(allPtJsonStr, width, height, antiAlgoPitch);
    }

    /**
     * get turn status
     *
     * @param arr array of elements
     * @param size number of elements
     * @param thres thres
     * @return status code
     */
    public int getTurnStatus(int[] arr, int size, int thres) {
        if (arr == null) {
            throw new IllegalArgumentException();
        }
        // Here size is checked against the raw array length. Util passes a point count with an
        // array twice as long, so that call always passes the first test.
        if (arr.length < size || size < PT_CNT) {
            throw new IllegalArgumentException();
        }
        // Native method names are bound by exact spelling, including "Trun". Renaming one without
        // changing the library breaks the link.
        return nativeGetTrunStatus(arr, size, thres);
    }

    /**
     * getTurnStatusByJson
     * @param allPtJsonStr allPtJsonStr
     * @param thres thres
     * @return status code
     */
    public int getTurnStatusByJson(String allPtJsonStr, int thres) {
        if (allPtJsonStr == null) {
            throw new IllegalArgumentException();
        }
        // thres arrives in the native parameter declared as lPittp.
        return nativeGetTrunStatusByJson(allPtJsonStr, thres);
    }

    /**
     * getTransTurnStatusByJson
     * @param allPtJsonStr allPtJsonStr
     * @param width width
     * @param thres thres
     * @param height height
     * @return status code
     */
    public int getTransTurnStatusByJson(String allPtJsonStr, int width, int thres, int height) {
        if (allPtJsonStr == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetTransTurnStatusByJson(allPtJsonStr, width, thres, height);
    }

    /**
     * get pitch data
     *
     * @return pitch data
     */
    public float getNativePitch() {
        return getPitch();
    }

    private native float getPitch();

    private static native void setOpenLogFlg(boolean isOpenLog);

    private native int nativeGetTransStatus(int[] narray, int nsize, int width, int height, int lPittp);

    private native int nativeGetTransStatusByJson(String allPtJsonStr, int width, int height, int antiAlgoPitch);

    private native int nativeGetTrunStatusByJson(String allPtJsonStr, int lPittp);

    private native int nativeGetTransTurnStatusByJson(String allPtJsonStr, int width, int thres, int height);

    private native int nativeGetTrunStatus(int[] arr, int size, int thres);

    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }
}
