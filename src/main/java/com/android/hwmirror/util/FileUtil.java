package com.android.hwmirror.util;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Directory, delete and close helpers for the files the mirror writes.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Creates the directory if needed; true when it exists and can be written.
     */
    public static boolean makeAndCheckDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            Log.w(TAG, "makeAndCheckDirectory failed: " + dir);
        }
        return file.isDirectory() && file.canWrite();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed: " + e.getMessage());
        }
    }
}
