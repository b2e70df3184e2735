/*
 * Declares what the camera screen does on the presenter's command: focus an area, start, cancel or
 * schedule a shot, take a picture, and receive the saved picture and whether a face is seen.
 */
package com.huawei.ai.view.interfaces;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * The skin-test camera screen as the capture presenter drives it.
 */
public interface CameraView {
    void setFocusArea(Rect focusRect, Point cameraArea);

    void autoTakePhoto(boolean isClear);

    void cancelAutoTake(int takePhotoType);

    void executeNextPhotoTake(int delayTime);

    void takePicture();

    void takePhotoCallback(Uri uri, int rotateAngle, long takePhotoTime);

    void onFaceDetect(boolean hasFace);
}
