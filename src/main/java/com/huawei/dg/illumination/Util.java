/*
 * Exposes the illumination checks through a lazily created singleton that keeps no state. Each
 * method forwards to the JNI singleton, so the first call of any of them loads the native library.
 */
package com.huawei.dg.illumination;

/**
 * 光照检测接口类
 */
public class Util {
    public static synchronized Util getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final Util INSTANCE = new Util();
    }

    /**
     * 获取光照强度状态
     *
     * @param info 图片信息
     * @return 光照强度状态
     */
    public int getIlluminationIntensityStatus(JNI.PictureInfo info) {
        // A null info throws IllegalArgumentException from JNI.
        return JNI.getInstance().getIlluminationIntensityStatus(info);
    }

    public float getIllum() {
        return JNI.getInstance().getGetIllum();
    }

    /**
     * 设置日志
     *
     * @param isOpen 是否输出日志
     */
    public void setLog(boolean isOpen) {
        JNI.getInstance().setLog(isOpen);
    }
}
