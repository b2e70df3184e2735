/*
 * Camera events fed to analysis: preview and picture bytes with a region of interest, focus
 * result, open error, close, start, stop and photo request.
 */
package com.huawei.ai.model.interfaces;

import android.graphics.Rect;

public interface PreviewAndPictureAnalysisModel {

    void onPreviewCallback(byte[] data, Rect roi);

    void onFocused(boolean isFocusSuccess);

    void onCameraOpened(int error);

    void onCameraClosed();

    void takePhoto();

    void onStartCamera();

    void onStopCamera();

    void onPictureTaken( byte[] data, Rect roi);
}
