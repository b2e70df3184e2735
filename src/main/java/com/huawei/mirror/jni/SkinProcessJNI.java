/*
 * Static entry points into the JniSkinDetect native library, which is loaded when the class
 * initializes. Most public methods check their arguments, throw IllegalArgumentException or
 * NullPointerException on failure, and otherwise delegate to a private native method. Model
 * setters take file paths or a byte buffer, and the picture methods take and return byte arrays.
 * securitySetPic and securityAddJpgToResize pass a clone of the caller's array, so the caller's
 * buffer is not handed to native code.
 */
package com.huawei.mirror.jni;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public class SkinProcessJNI {
    private SkinProcessJNI() {
    }

    static {
        System.loadLibrary("JniSkinDetect");
    }

    /**
     * setLog
     *
     * @param isOpen boolean
     */
    public static void setLog(boolean isOpen) {
        setOpenLogFlg(isOpen);
    }

    private static native void setOpenLogFlg(boolean isOpenLogLevel);

    /**
     * securitySetPic
     *
     * @param byteData byte[]
     * @param length   int
     * @param index    int
     * @return boolean
     */
    public static boolean securitySetPic(byte[] byteData, int length, int index) {
        // A null array throws before any copy is made.
        if (byteData == null) {
            throw new NullPointerException();
        }
        byte[] data = byteData.clone();
        // length must be at least 1 and index at least 0.
        if (length <= 0 || index < 0) {
            throw new IllegalArgumentException();
        }
        return setPic(data, length, index);
    }

    private static native boolean setPic(byte[] byteData, int length, int index);

    /**
     * securityGetPicAnalysisResult
     *
     * @param length         int
     * @param skinDetectImpl SkinProcessCallback
     * @return String
     */
    public static String securityGetPicAnalysisResult(int length,
                                                      SkinProcessCallback skinDetectImpl) {
        if (length < 0 || skinDetectImpl != null) {
            throw new IllegalArgumentException();
        }
        return getPicAnalysisResult(length, skinDetectImpl);
    }

    private static native String getPicAnalysisResult(int length,
                                                      SkinProcessCallback skinDetectImpl);

    /**
     * securityGetForeseeingFuture
     *
     * @param index int
     * @return int
     */
    public static int securityGetForeseeingFuture(int index) {
        // Only negative indexes are rejected; there is no upper bound here.
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        return getForeseeingFuture(index);
    }

    private static native int getForeseeingFuture(int index);

    /**
     * securityGetPicBuf
     *
     * @param index int
     * @return byte[]
     */
    public static byte[] securityGetPicBuf(int index) {
        // Accepts indexes 0 to 100 inclusive: 100 passes and 101 throws.
        if (index < 0 || index > 100) {
            throw new IllegalArgumentException();
        }
        return getPicBuf(index);
    }

    private static native byte[] getPicBuf(int index);

    /**
     * securityAddJpgToResize
     *
     * @param data   byte[]
     * @param length int
     * @return byte[]
     */
    public static byte[] securityAddJpgToResize(byte[] data, int length) {
        if (data == null) {
            throw new NullPointerException();
        }
        byte[] buffer = data.clone();
        // Zero and negative lengths throw after the copy has been made.
        if (length <= 0) {
            throw new IllegalArgumentException();
        }
        return addJpgToResize(buffer, length);
    }

    private static native byte[] addJpgToResize(byte[] data, int length);

    /**
     * securitySetPhoneType
     *
     * @param type String
     */
    public static void securitySetPhoneType(String type) {
        // Null and empty type strings are both rejected.
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException();
        }
        setPhoneType(type);
    }

    private static native void setPhoneType(String type);

    /**
     * securityGetSkinAlg
     *
     * @param arg1 int
     * @param arg2 int
     * @return int
     */
    public static int securityGetSkinAlg(int arg1, int arg2) {
        // No checks; both values go straight to native code.
        return getSkinAlg(arg1, arg2);
    }

    private static native int getSkinAlg(int arg1, int arg2);

    /**
     * securitySetFeaturePoint
     *
     * @param filePath String
     * @param width    int
     */
    public static void securitySetFeaturePoint(String filePath, int width) {
        // Only the path is checked; width is passed through as given.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException();
        }
        setFeaturePoint(filePath, width);
    }

    private static native void setFeaturePoint(String filePath, int width);

    /**
     * securitySetModelAcne
     *
     * @param filePathA    String
     * @param filePathBBox String
     */
    public static void securitySetModelAcne(String filePathA, String filePathBBox) {
        if (TextUtils.isEmpty(filePathA) || TextUtils.isEmpty(filePathBBox)) {
            throw new IllegalArgumentException();
        }
        // The native boolean result is discarded, so callers cannot see whether the model loaded.
        setModelAcne(filePathA, filePathBBox);
    }


    private static native boolean setModelAcne(String filePathA, String filePathBBox);

    /**
     * securitySetModelAcneB
     *
     * @param filePathA    String
     * @param filePathBBox String
     * @param filePathBCls String
     */
    public static void securitySetModelAcneB(String filePathA, String filePathBBox,
                                             String filePathBCls) {
        if (TextUtils.isEmpty(filePathA) || TextUtils.isEmpty(filePathBBox)
                || TextUtils.isEmpty(filePathBCls)) {
            throw new IllegalArgumentException();
        }
        // All three paths must be non-empty, and the native boolean result is discarded here as
        // well.
        setModelAcneB(filePathA, filePathBBox, filePathBCls);
    }


    private static native boolean setModelAcneB(String filePathA, String filePathBBox,
                                                String filePathBCls);

    /**
     * securitySetModelAge
     *
     * @param filePath String
     */
    public static void securitySetModelAge(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException();
        }
        // Non-empty paths only; there is no check that the file exists.
        setModelAge(filePath);
    }

    private static native void setModelAge(String filePath);

    /**
     * securitySetClarityModel
     *
     * @param filePath String
     */
    public static void securitySetClarityModel(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException();
        }
        // Non-empty paths only, as for the age model.
        setClarityModel(filePath);
    }

    private static native void setClarityModel(String filePath);

    /**
     * securitySetEyeBagsModel
     *
     * @param byteData byte[]
     * @param length   int
     */
    public static void securitySetEyeBagsModel(byte[] byteData, int length) {
        if (byteData == null) {
            throw new NullPointerException();
        }
        if (length <= 0) {
            throw new IllegalArgumentException();
        }
        // Unlike securitySetPic, the caller's array is passed without being cloned.
        setEyeBagsModelByte(byteData, length);
    }

    private static native void setEyeBagsModelByte(byte[] byteData, int length);

    /**
     * securityGetQuailty
     *
     * @param para int
     * @return int
     */
    public static int securityGetQuailty(int para) {
        // No checks; para goes straight to native code.
        return getPicQuailtyFeature(para);
    }

    private static native int getPicQuailtyFeature(int para);

    /**
     * securitySetModelColor
     *
     * @param filePath   String
     * @param pigMetrix  String
     * @param hemeMetrix String
     * @param cls1       String
     */
    public static void securitySetModelColor(String filePath, String pigMetrix,
                                             String hemeMetrix, String cls1) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(pigMetrix)
                || TextUtils.isEmpty(hemeMetrix)
                || TextUtils.isEmpty(cls1)) {
            throw new IllegalArgumentException();
        }
        // All four paths must be non-empty; the native int result is discarded.
        setModelColor(filePath, pigMetrix, hemeMetrix, cls1);
    }


    private static native int setModelColor(String filePath, String pigMetrix,
                                            String hemeMetrix, String cls1);
}
