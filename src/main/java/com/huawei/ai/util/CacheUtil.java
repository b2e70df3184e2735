package com.huawei.ai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairyapi.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Cache of the result pictures: a memory LRU in front of one file per key in the cache folder
 * (FileUtil.getCacheFilePath()/FileUtil.getFileName(key)), which screens also decode directly.
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";

    private static final int JPG_QUALITY = 95;

    private final LruCache<String, Bitmap> memory;

    public CacheUtil() {
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L * 1024 * 1024);
        memory = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The picture for the key: from memory, else from its file; null when there is none.
     */
    public Bitmap getImageCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(FileUtil.getCacheFilePath(), FileUtil.getFileName(key));
        if (!file.isFile()) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            memory.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Keeps the picture in memory and writes it to its file.
     */
    public void putImageCache(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        memory.put(key, bitmap);
        File file = new File(FileUtil.getCacheFilePath(), FileUtil.getFileName(key));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "putImageCache " + e.getMessage());
        }
    }
}
