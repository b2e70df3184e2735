/*
 * Static entry points into the SkinTips native library, which is loaded when the class
 * initializes. Each public method checks its arguments, throws before reaching native code when
 * they fail, and otherwise delegates to a private native method. setLog has no checks.
 */
package com.huawei.mirror.jni;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.fairyapi.util.FileUtil;

@SuppressLint("UnsafeDynamicallyLoadedCode")
public final class GetTipsJNI {
    private GetTipsJNI() {
    }

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
        // and no method of this class can be used.
        System.loadLibrary("SkinTips");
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
     * openTipsFileWrapper
     *
     * @param path String
     * @return boolean
     */
    public static boolean openTipsFileWrapper(String path) {
        // Null and empty paths are both rejected.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException();
        }

        // check adviceDirTemp path
        if (!path.contains(FileUtil.getFileName("advice_file"))) {
            // The path must contain the file name that FileUtil returns for the "advice_file" key,
            // otherwise it is rejected.
            throw new IllegalArgumentException();
        }
        return openTipsFile(path);
    }

    private static native boolean openTipsFile(String path);

    /**
     * securityGetAdviceFromJni
     *
     * @param queueNum int
     * @return byte[]
     */
    public static byte[] securityGetAdviceFromJni(int queueNum) {
        // Accepts -100 and above: -100 passes and -101 throws.
        if (queueNum < -100) {
            throw new IllegalArgumentException();
        }
        return getAdviceFromJni(queueNum);
    }

    private static native byte[] getAdviceFromJni(int queueNum);

    /**
     * securityGetTipsVersion
     *
     * @return String
     */
    public static String securityGetTipsVersion() {
        String version = getTipsVersion();
        // An empty or null version from native code is reported as a NullPointerException rather
        // than returned.
        if (TextUtils.isEmpty(version)) {
            throw new NullPointerException();
        }
        return version;
    }

    private static native String getTipsVersion();

    /**
     * securitySetTypeAndGradeToTips
     *
     * @param type  int
     * @param grade int
     */
    public static void securitySetTypeAndGradeToTips(int type, int grade) {
        // Zero is accepted for both values; only negative values throw.
        if (type < 0 || grade < 0) {
            throw new IllegalArgumentException();
        }
        setTypeAndGradeToTips(type,grade);
    }

    private static native void setTypeAndGradeToTips(int type, int grade);

    /**
     * securitySetBaseInfoToTips
     *
     * @param vivid  int
     * @param purity int
     * @param age int
     * @param skinCondition int
     */
    public static void securitySetBaseInfoToTips(int vivid, int purity,int age,int skinCondition) {
        // All four values must be zero or more; one negative value throws before anything reaches
        // native code.
        if (vivid < 0 || purity < 0||age<0||skinCondition<0) {
            throw new IllegalArgumentException();
        }
        setBaseInfoToTips(vivid,purity,age,skinCondition);
    }

    private static native void setBaseInfoToTips(int vivid, int purity,int age,int skinCondition);
}
