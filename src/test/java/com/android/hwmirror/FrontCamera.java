package com.android.hwmirror;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.android.hwmirror.ui.CameraPreview;

import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * A phone's cameras for the mirror tests and the start: a back and a front camera, the front one
 * reporting the parameters a phone with mirror zoom would report. Also drives what Robolectric
 * leaves out: the preview surface and the camera start-up thread.
 */
public final class FrontCamera {
    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    public static final String PHONE_PARAMS = "preview-size=1280x960;preview-size-values=1280x960,640x360,320x240"
            + ";preview-format=yuv420sp;preview-format-values=yuv420sp;picture-size=1280x960"
            + ";picture-size-values=1280x960;focus-mode=fixed;focus-mode-values=fixed"
            + ";zoom=0;zoom-supported=true;max-zoom=9;zoom-ratios=100,120,140,160,180,200,220,240,260,280"
            + ";auto-exposure-lock-supported=true;auto-whitebalance-lock-supported=true"
            + ";whitebalance=auto;whitebalance-values=auto;hw_mirror_zoom_drag_supported=true";
    static final String FRONT_FLASH_PARAMS = ";flash-mode=off;flash-mode-values=off,torch"
            + ";front_flash_adjust_supported=true;front_flash_supports=10,20,30,40,50";

    private FrontCamera() {
    }

    /** Installs the back camera (id 0) and the front camera (id 1) with the given parameters. */
    public static Camera.Parameters install(String params) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Camera camera = Camera.open(1);
        Camera.Parameters parameters = camera.getParameters();
        parameters.unflatten(params);
        camera.release();
        return parameters;
    }

    /** The surface comes up, then the start-up thread opens the camera and the preview starts. */
    public static void startPreview(CameraPreview preview) throws InterruptedException {
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        }
        settle(preview);
    }

    /** Waits for the camera start-up thread, then runs what it posted. */
    static void settle(CameraPreview preview) throws InterruptedException {
        for (int i = 0; i < 200 && preview.isCameraStartUpThreadRunning(); i++) {
            Thread.sleep(10);
        }
        idle(Duration.ofMillis(50));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** One NV21 frame at the preview size: a grey ramp. */
    static byte[] frame() {
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            data[i] = (byte) (i % WIDTH * 255 / WIDTH);
        }
        java.util.Arrays.fill(data, WIDTH * HEIGHT, data.length, (byte) 128);
        return data;
    }
}
