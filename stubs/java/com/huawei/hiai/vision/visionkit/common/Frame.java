/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The face box of the frame's picture and its pixels, or null without a face. */
    Object[] face() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int[] face = FacePixels.findFace(argb, width, height);
        return face == null ? null : new Object[] {face, argb, width};
    }

    /** For the detectors of the kit: {face box, pixels, width} or null. */
    public static Object[] faceOf(Frame frame) {
        return frame == null ? null : frame.face();
    }
}
