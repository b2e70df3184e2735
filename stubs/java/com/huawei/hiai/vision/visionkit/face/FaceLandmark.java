/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.visionkit.face;

import android.graphics.PointF;

public class FaceLandmark {
    private final PointF positionF;

    public FaceLandmark(PointF positionF) {
        this.positionF = positionF;
    }

    public PointF getPositionF() {
        return positionF;
    }
}
