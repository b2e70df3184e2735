/*
 * Bridges Java callers to the native "Illumination" library. The constructor loads the library,
 * and the holder singleton builds the one shared instance the first time getInstance is called, so
 * the native methods are linked only from then on. Image data arrives in a PictureInfo, whose
 * fields are unpacked into the native status call. The log switch and the illumination reading go
 * straight to native methods.
 */
package com.huawei.dg.illumination;

public class JNI {
    /**
     * Native methods below only work once some instance has run this load.
     */
    public JNI() {
        System.loadLibrary("Illumination");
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
     * 获取光照强度状态
     *
     * @param info 图片信息
     * @return 光照强度状态
     */
    public int getIlluminationIntensityStatus(PictureInfo info) {
        // A null info fails here with IllegalArgumentException rather than a NullPointerException
        // on the first getter; the fields inside info are not checked and go to native code as
        // they are.
        if (info == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetIlluminationIntensityStatus(info.getBuf(), info.getW(), info.getH(), info.getRect(),
                info.getFaceFeature(), info.getCamera());
    }

    public float getGetIllum() {
        return getIllum();
    }

    /**
     * Mutable holder for one frame's data; nothing here validates buf against w and h, or the rect
     * and faceFeature strings.
     */
    public static class PictureInfo {
        private byte[] buf;
        private int w;
        private int h;
        private String rect;
        private String faceFeature;
        private int camera;

        public byte[] getBuf() {
            return buf;
        }

        public void setBuf(byte[] buf) {
            this.buf = buf;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public String getRect() {
            return rect;
        }

        public void setRect(String rect) {
            this.rect = rect;
        }

        public String getFaceFeature() {
            return faceFeature;
        }

        public void setFaceFeature(String faceFeature) {
            this.faceFeature = faceFeature;
        }

        public int getCamera() {
            return camera;
        }

        public void setCamera(int camera) {
            this.camera = camera;
        }

    }

    /**
     * The holder is initialized, and the library loaded, only on the first access to INSTANCE.
     */
    private static class SingletonHolder {
        private static final JNI INSTANCE = new JNI();
    }

    private native float getIllum();

    private native static void setOpenLogFlg(boolean isOpen);

    private native int nativeGetIlluminationIntensityStatus(byte[] buf, int w, int h, String rect, String faceFeature,
                                                            int camera);
}
