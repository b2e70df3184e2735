package com.huawei.dg.transturn;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Util
 *
 */
public class Util {
    /**
     * A Rect yields exactly four ints, which meets the JNI minimum of four.
     */
    private static final int DATA_SIZE = 4;
    private static final int PT_CNT_MULTIPLE = 2;
    private static final int LEFT_INDEX = 0;
    private static final int TOP_INDEX = 1;
    private static final int RIGHT_INDEX = 2;
    private static final int BOTTOM_INDEX = 3;

    private Util() {
    }

    /**
     * Gets util instance.
     *
     * @return Util instance
     */
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Gets TransStatus.
     *
     * @param narray rect of the area
     * @param width image width
     * @param height image height
     * @param pitchType type
     * @return status code
     */
    public int getTransStatus(Rect narray, int width, int height, int pitchType) {
        // The order is left, top, right, bottom. A null rect throws NullPointerException here.
        int[] arr = {narray.left, narray.top, narray.right, narray.bottom};
        return JNI.getInstance().getTransStatus(arr, DATA_SIZE, width, height, pitchType);
    }

    /**
     * getTransStatusByJson
     *
     * @param json String
     * @param width int
     * @param height int
     * @param pitchType int
     * @return status code
     */
    public int getTransStatusByJson(String json, int width, int height, int pitchType) {
        return JNI.getInstance().getTransStatusByJson(json, width, height, pitchType);
    }

    /**
     * Gets TurnStatus.
     *
     * @param pointlist array of points
     * @param ptCnt int
     * @param width int
     * @param height int
     * @param thres int
     * @return status code, -1 if there are fewer points than ptCnt
     */
    public int getTurnStatus(Point[] pointlist, int ptCnt, int width, int height, int thres) {
        // The -1 return only covers too few points. A ptCnt below 4 still reaches JNI and throws
        // IllegalArgumentException. A negative ptCnt throws NegativeArraySizeException at the
        // allocation.
        if (pointlist.length < ptCnt) {
            return -1;
        }
        // Points are interleaved as x, y. For example, ptCnt 3 gives [x0, y0, x1, y1, x2, y2] of
        // length 6, while the size passed on is still 3. A null point throws NullPointerException.
        int arr[] = new int[ptCnt * PT_CNT_MULTIPLE];
        for (int i = 0; i < ptCnt; ++i) {
            arr[i * 2] = pointlist[i].x;
            arr[i * 2 + 1] = pointlist[i].y;
        }
        return JNI.getInstance().getTurnStatus(arr, ptCnt, thres);
    }

    /**
     * getTurnStatusByJson
     *
     * @param json String
     * @param ptCnt int
     * @param width int
     * @param thres int
     * @return status code
     */
    public int getTurnStatusByJson(String json, int ptCnt, int width, int thres) {
        return JNI.getInstance().getTurnStatusByJson(json, thres);
    }

    /**
     * getTransTurnStatusByJson
     *
     * @param json String
     * @param width int
     * @param thres int
     * @param height int
     * @return status code
     */
    public int getTransTurnStatusByJson(String json, int width, int thres, int height) {
        return JNI.getInstance().getTransTurnStatusByJson(json, width, thres, height);
    }

    /**
     * get pitch data
     *
     * @return pitch data
     */
    public float getPitch() {
        return JNI.getInstance().getNativePitch();
    }

    /**
     * setLog
     * @param isOpenLog isOpenLog
     */
    public void setLog(boolean isOpenLog) {
        JNI.getInstance().setLog(isOpenLog);
    }

    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
