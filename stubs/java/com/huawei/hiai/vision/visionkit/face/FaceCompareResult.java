/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.visionkit.face;

public class FaceCompareResult {
    private final float socre;

    public FaceCompareResult(float socre) {
        this.socre = socre;
    }

    /** Similarity 0..1 (the kit's own spelling). */
    public float getSocre() {
        return socre;
    }
}
