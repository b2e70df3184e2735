/*
 * Connects a camera screen with its analysis model in both directions. Camera events from the
 * screen (start, stop, open, close, frames, focus, photo) go to the model. Model callbacks (focus
 * area, auto capture, picture, face detected) go back to the screen. The screen is held weakly,
 * and nearly every forwarding method returns early when no live screen is attached. So attachView
 * must come first, and detachView stops traffic both ways.
 */
package com.huawei.ai.presenter;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.huawei.ai.model.impl.PreviewAndPictureAnalysisModelImpl;
import com.huawei.ai.model.interfaces.PreviewAndPictureAnalysisCallback;
import com.huawei.ai.presenter.interfaces.PreviewAndPictureAnalysisPresenter;
import com.huawei.ai.view.interfaces.CameraView;

import java.lang.ref.WeakReference;

public class PreviewAndPictureAnalysisPresenterImpl implements PreviewAndPictureAnalysisPresenter,
        PreviewAndPictureAnalysisCallback {
    private PreviewAndPictureAnalysisModelImpl model;

    /**
     * Weak, so the presenter does not keep the screen alive. detachView clears it and sets it to
     * null.
     */
    private WeakReference<CameraView> mView;

    public PreviewAndPictureAnalysisPresenterImpl() {
        // The model receives this presenter as its callback target, so model results arrive in the
        // PreviewAndPictureAnalysisCallback methods below.
        model = new PreviewAndPictureAnalysisModelImpl(this);
    }

    @Override
    public void attachView(CameraView view) {
        if (view != null) {
            mView = new WeakReference<>(view);
        } else {
            throw new NullPointerException("ITestView can not be null");
        }
    }

    @Override
    public boolean isViewActive() {
        // Returns false before attachView, after detachView, and once the referenced screen has
        // been collected.
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }

        if (model != null) {
            // Once the model reference is dropped, the forwarding methods return before touching
            // it, because isViewActive is false while mView is null.
            this.model = null;
        }
    }

    @Override
    public CameraView getView() {
        // Requires an attached view, because mView is null before attachView and after detachView.
        // The callers below check isViewActive first.
        return mView.get();
    }

    @Override
    public void onStartCamera() {
        if (!isViewActive()) {
            return;
        }
        model.onStartCamera();
    }

    @Override
    public void onStopCamera() {
        if (!isViewActive()) {
            return;
        }
        model.onStopCamera();
    }

    @Override
    public void onCameraOpened(int sensorOrientation) {
        if (!isViewActive()) {
            return;
        }
        model.onCameraOpened(sensorOrientation);
    }

    @Override
    public void onCameraClosed() {
        if (!isViewActive()) {
            return;
        }
        model.onCameraClosed();
    }

    @Override
    public void onPictureTaken(byte[] buf, Rect faceBound) {
        if (!isViewActive()) {
            return;
        }
        model.onPictureTaken(buf, faceBound);
    }

    @Override
    public void onPreviewCallback(byte[] buf, Rect faceBound) {
        if (!isViewActive()) {
            return;
        }
        model.onPreviewCallback(buf, faceBound);
    }

    @Override
    public void onFocused(boolean success) {
        if (!isViewActive()) {
            return;
        }
        model.onFocused(success);
    }

    @Override
    public void takePhoto() {
        if (!isViewActive()) {
            return;
        }
        model.takePhoto();
    }

    @Override
    public void focusArea(Rect focusRect, Point cameraArea) {
        if (!isViewActive()) {
            return;
        }
        // From here to onFaceDetect, calls come from the model and go to the screen.
        getView().setFocusArea(focusRect, cameraArea);
    }

    @Override
    public void autoTakePhoto(boolean isClear) {
        if (!isViewActive()) {
            return;
        }
        getView().autoTakePhoto(isClear);
    }

    @Override
    public void cancelAutoTake(int takePhotoType) {
        if (!isViewActive()) {
            return;
        }
        getView().cancelAutoTake(takePhotoType);
    }

    @Override
    public void executeNextPhotoTake(int delayTime) {
        if (!isViewActive()) {
            return;
        }
        getView().executeNextPhotoTake(delayTime);
    }

    @Override
    public void takePicture() {
        if (!isViewActive()) {
            return;
        }
        getView().takePicture();
    }

    @Override
    public void takePhotoCallback(Uri selectedImageUri,
                                  int rotateAngle,
                                  long renderTime) {
        if (!isViewActive()) {
            return;
        }
        getView().takePhotoCallback(selectedImageUri,
                rotateAngle,
                renderTime);
    }

    @Override
    public void onFaceDetect(boolean hasFace) {
        if (!isViewActive()) {
            return;
        }
        getView().onFaceDetect(hasFace);
    }

    public void setActivity(int activity) {
        // Passes straight to the model without the liveness check the other methods use.
        this.model.setActivity(activity);
    }
}
