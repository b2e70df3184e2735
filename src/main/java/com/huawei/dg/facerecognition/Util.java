package com.huawei.dg.facerecognition;

public class Util {
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 1 when the two faces are the same person, 0 when not, -1 for invalid input.
     */
    public int getCompareResult(byte[] faceData1, final String appNo1, byte[] faceData2, final String appNo2) {
        return JNI.getInstance().getCompareResult(faceData1, appNo1, faceData2, appNo2);
    }

    public void setLog(boolean bOpen) {
        JNI.getInstance().setLog(bOpen);
    }

    // singleton class
    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }
}
