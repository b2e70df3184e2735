package com.huawei.ai.view.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.ai.presenter.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.manager.device.voice.VoiceEngService;
import com.huawei.android.cameraview.CameraView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.BroadcastManagerUtil;

/**
 * Joins the skin test's camera view to its presenter: starts and stops the camera, hands the
 * preview frames and the pictures taken to the presenter, takes the pictures the presenter asks
 * for (the first with the torch, the next ones with the flash), focuses, and drives the voice
 * service.
 */
public final class UiManager {
    private static final String TAG = "UiManager";

    private static volatile UiManager instance;

    private CameraView mCameraView;

    private PreviewAndPictureAnalysisPresenterImpl mPresenter;

    private boolean isOnPause;

    private final CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView, int sensorOrientation) {
            CommonUtil.setPictureSizes(cameraView.getSupportedPictureSizes());
            if (mPresenter != null) {
                mPresenter.onCameraOpened(sensorOrientation);
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            if (mPresenter != null) {
                mPresenter.onCameraClosed();
            }
        }

        @Override
        public void onPreviewFrame(CameraView cameraView, byte[] nv21, int width, int height) {
            // Frames that arrive while paused are dropped. With no face detector in the camera,
            // the region of interest is the whole frame.
            if (mPresenter != null && !isOnPause) {
                mPresenter.onPreviewCallback(nv21, new Rect(0, 0, width, height));
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] jpeg) {
            if (mPresenter != null) {
                mPresenter.onPictureTaken(jpeg, new Rect(0, 0, cameraView.getPreviewSize().getWidth(),
                    cameraView.getPreviewSize().getHeight()));
            }
        }

        @Override
        public void onFocused(CameraView cameraView, boolean success) {
            if (mPresenter != null) {
                mPresenter.onFocused(success);
            }
        }
    };

    private UiManager() {
    }

    public static UiManager getInstance() {
        if (instance == null) {
            synchronized (UiManager.class) {
                if (instance == null) {
                    instance = new UiManager();
                }
            }
        }
        return instance;
    }

    public void startVoiceService(Context context) {
        VoiceEngService.startVoiceService(context);
    }

    /** Takes over a new camera view; a view of an earlier screen is let go. */
    public void onCreateCamera(CameraView cameraView) {
        if (mCameraView != null && mCameraView != cameraView) {
            mCameraView.removeCallback(mCallback);
        }
        mCameraView = cameraView;
        if (cameraView != null) {
            cameraView.addCallback(mCallback);
        }
    }

    public void setPresenter(PreviewAndPictureAnalysisPresenterImpl presenter) {
        mPresenter = presenter;
    }

    public void setOnPause(boolean onPause) {
        isOnPause = onPause;
    }

    public void onStartCamera() {
        if (mCameraView == null || isOnPause) {
            LogUtil.i(TAG, "onStartCamera: no camera or paused");
            return;
        }
        mCameraView.setFlash(CameraView.FLASH_TORCH);
        mCameraView.start();
        if (mPresenter != null) {
            mPresenter.onStartCamera();
        }
    }

    public void onStopCamera() {
        if (mPresenter != null) {
            mPresenter.onStopCamera();
        }
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    public void pauseVoice() {
        if (mCameraView != null) {
            BroadcastManagerUtil.sendBroadcast(mCameraView.getContext(), new Intent(VoiceEngService.ACTION_PAUSE_VOICE));
        }
    }

    public void setFocusArea(Rect focusArea, Point point) {
        if (mCameraView != null) {
            mCameraView.setFocusArea(focusArea, point);
        }
    }

    /** Asks the presenter to start the capture; it answers with takePicture and continuousShoot. */
    public void takePhoto() {
        if (mPresenter != null && !isOnPause) {
            mPresenter.takePhoto();
        }
    }

    /** Takes the next picture of a series, with the flash, after the given delay in ms. */
    public void continuousShoot(int cameraInfo) {
        LogUtil.i(TAG, "continuousShoot " + cameraInfo);
        final CameraView cameraView = mCameraView;
        if (cameraView == null) {
            return;
        }
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.setFlash(CameraView.FLASH_ON);
                cameraView.takePicture();
            }
        }, Math.max(0, cameraInfo));
    }

    /** Takes the first picture of a series, with the torch. */
    public void takePicture() {
        if (mCameraView != null) {
            mCameraView.setFlash(CameraView.FLASH_TORCH);
            mCameraView.takePicture();
        }
    }
}
