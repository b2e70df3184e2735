package com.huawei.mirror.jni;

/**
 * Progress callback type of SkinProcessJNI.securityGetPicAnalysisResult. Every caller passes null
 * (a non-null callback is rejected), so it declares nothing.
 */
public interface SkinProcessCallback {
}
