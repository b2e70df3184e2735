package com.huawei.ai.model.impl;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.interfaces.PreviewAndPictureAnalysisCallback;
import com.huawei.ai.model.interfaces.PreviewAndPictureAnalysisModel;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.mirror.jni.SkinProcessJNI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The capture side of the skin test. Preview frames with a face start the automatic shot; the
 * camera then delivers two pictures, the torch picture and the flash picture. Each is written to
 * the cache folder as "&lt;ts&gt;__Torch.ppm" / "&lt;ts&gt;__Flash.ppm", kept in ImageUtil (the torch
 * picture also as the one the analysis screen shows) and handed to the skin library; after the second the face match of ImageDataProcessService starts and the view
 * is told, all with the same capture timestamp.
 */
public class PreviewAndPictureAnalysisModelImpl implements PreviewAndPictureAnalysisModel {
    private static final String TAG = "PreviewAndPictureAnalysisModelImpl";

    /** Voice prompts (VoiceContentConstructor.Content). */
    private static final int VOICE_DISTANCE_OK_CLOSE_EYES = 4;
    private static final int VOICE_NO_FACE_DETECT = 12;
    private static final int VOICE_SHUTTER_SOUND = 18;
    private static final int VOICE_TAKE_PHOTO_DONE = 26;

    /** Photo tip code of CameraActivity for "no face detected". */
    private static final int TIP_NO_FACE = 83952131;

    /** Delay before the flash picture, ms. */
    private static final int NEXT_PHOTO_DELAY = 300;

    private final PreviewAndPictureAnalysisCallback callback;

    private int activityType;

    private int sensorOrientation;

    private boolean isCameraOpened;

    private boolean isTaking;

    private int pictureCount;

    private long timestamp;

    private File torchFile;

    public PreviewAndPictureAnalysisModelImpl(PreviewAndPictureAnalysisCallback callback) {
        this.callback = callback;
    }

    public void setActivity(int activity) {
        this.activityType = activity;
    }

    @Override
    public void onStartCamera() {
        CommonUtil.resetVoiceField();
        isTaking = false;
        pictureCount = 0;
    }

    @Override
    public void onStopCamera() {
        isCameraOpened = false;
    }

    @Override
    public void onCameraOpened(int orientation) {
        sensorOrientation = orientation;
        isCameraOpened = true;
    }

    @Override
    public void onCameraClosed() {
        isCameraOpened = false;
    }

    /**
     * A frame with a face (roi not empty) starts the automatic shot once; a frame without asks the
     * person to look into the camera and holds the shot back.
     */
    @Override
    public synchronized void onPreviewCallback(byte[] data, Rect roi) {
        if (isTaking) {
            return;
        }
        boolean hasFace = data != null && roi != null && !roi.isEmpty();
        callback.onFaceDetect(hasFace);
        if (!hasFace) {
            CommonUtil.speakStatus(VOICE_NO_FACE_DETECT);
            callback.cancelAutoTake(TIP_NO_FACE);
            return;
        }
        CommonUtil.speakStatus(VOICE_DISTANCE_OK_CLOSE_EYES);
        callback.focusArea(roi, new Point(roi.centerX(), roi.centerY()));
        isTaking = true;
        pictureCount = 0;
        callback.autoTakePhoto(false);
    }

    @Override
    public void onFocused(boolean isFocusSuccess) {
        LogUtil.i(TAG, "onFocused " + isFocusSuccess);
    }

    @Override
    public synchronized void takePhoto() {
        isTaking = true;
        CommonUtil.speakStatus(VOICE_SHUTTER_SOUND);
        callback.takePicture();
    }

    /**
     * First picture: torch; second: flash, after which the analysis starts.
     */
    @Override
    public synchronized void onPictureTaken(byte[] data, Rect roi) {
        if (data == null || data.length == 0) {
            LogUtil.e(TAG, "onPictureTaken: no data");
            return;
        }
        Bitmap bitmap = ImageUtil.decodeByteArrayToBitmap(data);
        if (bitmap == null) {
            LogUtil.e(TAG, "onPictureTaken: not a picture");
            return;
        }
        if (pictureCount == 0) {
            timestamp = System.currentTimeMillis();
            CommonUtil.setPhotoTakenTime(timestamp);
            torchFile = savePicture(data, "__Torch.ppm");
            ImageUtil.setTorchBitmap(bitmap);
            ImageUtil.setShowBitmap(bitmap);
            ImageUtil.getInstance().setUniformIllu(uniformIllumination(bitmap));
            ImageUtil.getInstance().setPitchValue(0f);
            setPic(data, true);
            CameraUtil.getInstance().getAiInfo(bitmap,
                aiInfo -> SkinDetectionDataHandler.getInstance().setTorchAiInfoBean(aiInfo));
            pictureCount = 1;
            callback.executeNextPhotoTake(NEXT_PHOTO_DELAY);
            return;
        }
        savePicture(data, "__Flash.ppm");
        ImageUtil.setFlashBitmap(bitmap);
        setPic(data, false);
        pictureCount = 0;
        isTaking = false;
        CommonUtil.speakStatus(VOICE_TAKE_PHOTO_DONE);
        ImageDataProcessService.startMatchFace(CommonUtil.getContext(), timestamp, activityType);
        callback.takePhotoCallback(torchFile == null ? null : Uri.fromFile(torchFile), sensorOrientation,
            timestamp);
    }

    private File savePicture(byte[] data, String suffix) {
        File file = new File(FileUtil.getCacheFilePath(), timestamp + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            LogUtil.e(TAG, "savePicture " + e.getMessage());
            if (file.exists() && !file.delete()) {
                LogUtil.e(TAG, "savePicture: could not remove incomplete file");
            }
            return null;
        }
        return file;
    }

    private void setPic(byte[] data, boolean isTorch) {
        Map<String, Integer> map = new HashMap<>(CommonUtil.ADDITION_MAP_SIZE);
        map.put("light", 0);
        map.put("camera", 1);
        map.put("facing", 1);
        map.put("calPore", 0);
        map.put("calBlackBtbp", 0);
        map.put("first", isTorch ? 1 : 0);
        map.put("second", isTorch ? 0 : 1);
        map.put("third", 0);
        try {
            SkinProcessJNI.securitySetPic(data, data.length, CommonUtil.generateAddition(map));
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 1 when both halves of the picture are equally bright, less the more they differ.
     */
    private static float uniformIllumination(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 32, 32, true);
        double left = 0;
        double right = 0;
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                int c = small.getPixel(x, y);
                double luma = 0.299 * ((c >> 16) & 0xff) + 0.587 * ((c >> 8) & 0xff) + 0.114 * (c & 0xff);
                if (x < 16) {
                    left += luma;
                } else {
                    right += luma;
                }
            }
        }
        double max = Math.max(left, right);
        return max == 0 ? 0f : (float) (1 - Math.abs(left - right) / max);
    }
}
