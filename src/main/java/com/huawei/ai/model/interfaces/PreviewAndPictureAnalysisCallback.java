/*
 * Callbacks from camera analysis: face presence, shoot request, auto-capture start or cancel,
 * saved photo with camera id and timestamp, next shot type, focus area.
 */
package com.huawei.ai.model.interfaces;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface PreviewAndPictureAnalysisCallback {
    void onFaceDetect(boolean hasFace);

    void takePicture();

    void autoTakePhoto(boolean isStart);

    void takePhotoCallback(Uri uri, int cameraId, long timestamp);

    void executeNextPhotoTake(int photoType);

    void cancelAutoTake(int from);

    void focusArea(Rect rect, Point point);
}
