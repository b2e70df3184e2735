/*
 * Stand-in for com.huawei.android.cameraview.CameraView, the maker's camera view of the skin test (its camera SDK is
 * not available). A device stand-in: it shows no live picture. While started it delivers preview frames (NV21) and,
 * on takePicture, a capture (JPEG) made from the image file named by the system property "hwmirror.camera.photo",
 * so a run can be given a real face photo; without that property (or with an unreadable file) it uses a plain
 * generated grey frame. Callbacks arrive on the main thread.
 */
package com.huawei.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class CameraView extends FrameLayout {
    /** System property naming the image file the stand-in camera shows. */
    public static final String PHOTO_PROPERTY = "hwmirror.camera.photo";

    public static final int FLASH_OFF = 0;

    public static final int FLASH_ON = 1;

    public static final int FLASH_TORCH = 2;

    private static final String TAG = "CameraView";

    private static final int PREVIEW_INTERVAL_MS = 100;

    private static final int GENERATED_WIDTH = 480;

    private static final int GENERATED_HEIGHT = 640;

    /** Receives the camera's events, on the main thread. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView, int sensorOrientation) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPreviewFrame(CameraView cameraView, byte[] nv21, int width, int height) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] jpeg) {
        }

        public void onFocused(CameraView cameraView, boolean success) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Callback> callbacks = new ArrayList<>();

    private FocusIndicator focusIndicator;

    private int facing;

    private int flash = FLASH_OFF;

    private boolean opened;

    private boolean startRequested;

    private byte[] previewFrame;

    private byte[] pictureJpeg;

    private int frameWidth;

    private int frameHeight;

    private final Runnable previewLoop = new Runnable() {
        @Override
        public void run() {
            if (!opened) {
                return;
            }
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPreviewFrame(CameraView.this, previewFrame.clone(), frameWidth, frameHeight);
            }
            handler.postDelayed(this, PREVIEW_INTERVAL_MS);
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void setFocusIndicator(FocusIndicator indicator) {
        focusIndicator = indicator;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public boolean isCameraOpened() {
        return opened;
    }

    /**
     * Opens the camera: loads the source picture, reports the opening, then starts the preview frames. Like a
     * camera that previews onto a surface, it opens only while the view is shown, or once it is shown.
     */
    public void start() {
        startRequested = true;
        if (opened || !isShown()) {
            return;
        }
        loadSource();
        opened = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    return;
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    // The frames are delivered upright, so no rotation is needed.
                    callback.onCameraOpened(CameraView.this, 0);
                }
                handler.postDelayed(previewLoop, PREVIEW_INTERVAL_MS);
            }
        });
    }

    /** Closes the camera and stops the preview frames. */
    public void stop() {
        startRequested = false;
        handler.removeCallbacks(previewLoop);
        if (!opened) {
            return;
        }
        opened = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    /** Captures a picture; it is delivered to onPictureTaken as JPEG bytes. Ignored while the camera is closed. */
    public void takePicture() {
        if (!opened) {
            Log.w(TAG, "takePicture while the camera is closed");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    return;
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onPictureTaken(CameraView.this, pictureJpeg.clone());
                }
            }
        });
    }

    /** Focuses on the given area; the indicator marks the point and onFocused reports success. */
    public void setFocusArea(Rect area, Point point) {
        if (!opened) {
            return;
        }
        if (focusIndicator != null && point != null) {
            focusIndicator.showFocusing(point.x, point.y);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focusIndicator != null) {
                    focusIndicator.showFocusResult(true);
                }
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onFocused(CameraView.this, true);
                }
            }
        }, 300);
    }

    /** The sizes the camera can capture: the stand-in captures at the size of its source picture. */
    public SortedSet<Size> getSupportedPictureSizes() {
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(new Size(frameWidth, frameHeight));
        return sizes;
    }

    public Size getPreviewSize() {
        return new Size(frameWidth, frameHeight);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (startRequested && !opened && isShown()) {
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (startRequested && !opened && isShown()) {
            start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int half = Math.max(1, Math.min(getWidth(), getHeight()) / 10);
            setFocusArea(new Rect(x - half, y - half, x + half, y + half), new Point(x, y));
        }
        return true;
    }

    private void loadSource() {
        Bitmap bitmap = null;
        byte[] fileBytes = null;
        String path = System.getProperty(PHOTO_PROPERTY);
        if (path != null && !path.isEmpty()) {
            try {
                fileBytes = readFile(path);
                bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + path + ": " + e.getMessage());
            }
        }
        if (bitmap == null) {
            fileBytes = null;
            bitmap = Bitmap.createBitmap(GENERATED_WIDTH, GENERATED_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(128, 128, 128));
        }
        frameWidth = bitmap.getWidth() & ~1;
        frameHeight = bitmap.getHeight() & ~1;
        previewFrame = toNv21(bitmap, frameWidth, frameHeight);
        boolean isJpeg = fileBytes != null && fileBytes.length > 2
                && (fileBytes[0] & 0xFF) == 0xFF && (fileBytes[1] & 0xFF) == 0xD8;
        if (isJpeg) {
            pictureJpeg = fileBytes;
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            pictureJpeg = out.toByteArray();
        }
    }

    private static byte[] readFile(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] toNv21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return nv21;
    }
}
