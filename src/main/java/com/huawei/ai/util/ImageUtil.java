package com.huawei.ai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.ai.model.bean.SkinStatusDiffInfo;
import com.huawei.commoblib.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the current skin test: the torch, flash and shown captures (static), the pictures
 * handed to the picture viewer, the capture's light measures and the latest history comparison
 * (instance), and plain bitmap helpers.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    private static final int JPG_QUALITY = 100;

    private static volatile Bitmap torchBitmap;

    private static volatile Bitmap flashBitmap;

    private static volatile Bitmap showBitmap;

    private static volatile boolean isStartPreview;

    private static int cameraWidth;

    private static int cameraHeight;

    private Bitmap oriBitmap;

    private Bitmap resultBitmap;

    private SkinStatusDiffInfo skinStatusDiffInfo;

    private float uniformIllu;

    private float pitchValue;

    private static class SingletonHolder {
        private static final ImageUtil INSTANCE = new ImageUtil();
    }

    public static ImageUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The decoded picture, or null when the bytes are empty or not a picture.
     */
    public static Bitmap decodeByteArrayToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap getTorchBitmap() {
        return torchBitmap;
    }

    public static void setTorchBitmap(Bitmap bitmap) {
        torchBitmap = bitmap;
    }

    public static Bitmap getFlashBitmap() {
        return flashBitmap;
    }

    public static void setFlashBitmap(Bitmap bitmap) {
        flashBitmap = bitmap;
    }

    public static Bitmap getShowBitmap() {
        return showBitmap;
    }

    public static void setShowBitmap(Bitmap bitmap) {
        showBitmap = bitmap;
    }

    public static boolean isStartPreview() {
        return isStartPreview;
    }

    public static void setIsStartPreview(boolean startPreview) {
        isStartPreview = startPreview;
    }

    public static void setCameraWidth(int width) {
        cameraWidth = width;
    }

    public static void setCameraHeight(int height) {
        cameraHeight = height;
    }

    /**
     * Writes the picture as JPEG; false when it cannot be written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapToFile " + e.getMessage());
            return false;
        }
    }

    /**
     * The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The part of the picture inside the rectangle (clipped to the picture); the whole picture when
     * the rectangle is null or empty.
     */
    public static Bitmap getBitmap(Bitmap src, Rect rect) {
        if (src == null || rect == null) {
            return src;
        }
        Rect clip = new Rect(rect);
        if (!clip.intersect(0, 0, src.getWidth(), src.getHeight()) || clip.isEmpty()) {
            return src;
        }
        return Bitmap.createBitmap(src, clip.left, clip.top, clip.width(), clip.height());
    }

    /**
     * The picture scaled to the width, keeping its proportions.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public Bitmap getOriBitmap() {
        return oriBitmap;
    }

    public void setOriBitmap(Bitmap oriBitmap) {
        this.oriBitmap = oriBitmap;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    public SkinStatusDiffInfo getSkinStatusDiffInfo() {
        return skinStatusDiffInfo;
    }

    public void setSkinStatusDiffInfo(SkinStatusDiffInfo skinStatusDiffInfo) {
        this.skinStatusDiffInfo = skinStatusDiffInfo;
    }

    public float getUniformIllu() {
        return uniformIllu;
    }

    public void setUniformIllu(float uniformIllu) {
        this.uniformIllu = uniformIllu;
    }

    public float getPitchValue() {
        return pitchValue;
    }

    public void setPitchValue(float pitchValue) {
        this.pitchValue = pitchValue;
    }
}
