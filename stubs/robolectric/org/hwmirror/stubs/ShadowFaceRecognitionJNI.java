package org.hwmirror.stubs;

import com.huawei.hiai.vision.visionkit.common.FacePixels;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library libFaceRecognition behind com.huawei.dg.facerecognition.JNI (not to
 * be had here): decodes the two face pictures, finds the faces and answers 1 when their thumbnails
 * are alike (similarity 0.6 or more), else 0.
 */
@Implements(className = "com.huawei.dg.facerecognition.JNI", isInAndroidSdk = false)
public class ShadowFaceRecognitionJNI {
    private static final double SAME = 0.6;

    @Implementation
    protected static void setOpenLogFlg(boolean bOpen) {
    }

    @Implementation
    protected int nativeGetFaceRecognitionResults(byte[] faceData1, int len1, String appNo1,
        byte[] faceData2, int len2, String appNo2) {
        return compare(faceData1, len1, faceData2, len2);
    }

    @Implementation
    protected int nativeGetFaceRecognition(byte[] p1, int len1, byte[] p2, int len2) {
        return compare(p1, len1, p2, len2);
    }

    private static int compare(byte[] data1, int len1, byte[] data2, int len2) {
        SkinPictureAnalysis.Picture one = SkinPictureAnalysis.Picture.decode(
            java.util.Arrays.copyOf(data1, Math.max(0, Math.min(len1, data1.length))));
        SkinPictureAnalysis.Picture two = SkinPictureAnalysis.Picture.decode(
            java.util.Arrays.copyOf(data2, Math.max(0, Math.min(len2, data2.length))));
        if (one == null || two == null) {
            return 0;
        }
        int[] face1 = FacePixels.findFace(one.argb, one.width, one.height);
        int[] face2 = FacePixels.findFace(two.argb, two.width, two.height);
        if (face1 == null || face2 == null) {
            return 0;
        }
        double similarity = FacePixels.similarity(FacePixels.thumbnail(one.argb, one.width, face1),
            FacePixels.thumbnail(two.argb, two.width, face2));
        return similarity >= SAME ? 1 : 0;
    }
}
