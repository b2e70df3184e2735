package com.huawei.ai.view.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.gson.Gson;
import com.huawei.ai.presenter.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.manager.device.voice.VoiceEngService;
import com.huawei.android.cameraview.CameraView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.BroadcastManagerUtil;

import java.io.ByteArrayOutputStream;

/**
 * Joins the skin test's camera view to its presenter: starts and stops the camera, hands the
 * preview frames (with the face the face service finds on them) and the pictures taken to the
 * presenter, takes the pictures the presenter asks
 * for (the first with the torch, the next ones with the flash), focuses, and drives the voice
 * service.
 */
public final class UiManager {
    private static final String TAG = "UiManager";

    private static final int JPEG_QUALITY = 90;

    private static volatile UiManager instance;

    private CameraView mCameraView;

    private PreviewAndPictureAnalysisPresenterImpl mPresenter;

    private boolean isOnPause;

    private boolean isDetecting;

    private boolean isShooting;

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
            // Frames that arrive while paused, while the last one is searched or while the pictures
            // are taken are dropped. The face is the box of the landmarks the face service finds
            // on the frame; without a face the rectangle is empty.
            if (mPresenter == null || isOnPause || isDetecting || isShooting) {
                return;
            }
            isDetecting = true;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, jpeg);
            CameraUtil.getInstance().getFeature(ImageUtil.decodeByteArrayToBitmap(jpeg.toByteArray()),
                (feature, points, resize) -> {
                    Rect face = new Rect();
                    if (points > 0) {
                        Point[] marks = new Gson().fromJson(feature, Point[].class);
                        face.set(marks[0].x, marks[0].y, marks[0].x, marks[0].y);
                        for (Point mark : marks) {
                            face.union(mark.x, mark.y);
                        }
                    }
                    CommonUtil.getMainThreadHandler().post(() -> {
                        isDetecting = false;
                        if (mPresenter != null && !isOnPause) {
                            mPresenter.onPreviewCallback(nv21, face);
                        }
                    });
                });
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
        isShooting = false;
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
        isShooting = true;
        if (mCameraView != null) {
            mCameraView.setFlash(CameraView.FLASH_TORCH);
            mCameraView.takePicture();
        }
    }
}
