/*
 * Declares the camera events a presenter must accept from the screen, on top of what BasePresenter
 * requires for a CameraView.
 */
package com.huawei.ai.presenter.interfaces;

import android.graphics.Rect;

import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.view.interfaces.CameraView;

public interface PreviewAndPictureAnalysisPresenter extends BasePresenter<CameraView> {
    void onStartCamera();

    void onStopCamera();

    void onCameraOpened(int sensorOrientation);

    void onCameraClosed();

    void onPictureTaken(byte[] buf, Rect faceBound);

    void onPreviewCallback(byte[] buf, Rect faceBound);

    void onFocused(boolean success);

    void takePhoto();
}
