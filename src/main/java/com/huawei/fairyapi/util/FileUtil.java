package com.huawei.fairyapi.util;

import android.app.Application;

import com.huawei.commonlib.util.ApplicationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the skin-test module: the picture cache (one file per cache key), the external cache
 * for shared pictures, and stream helpers. com.huawei.fairy.history.utils.FileUtil hands on to
 * this class, so both name a key's file the same way.
 */
public class FileUtil {
    private static final int BUFFER_SIZE = 4096;

    private FileUtil() {
    }

    /**
     * The folder the module's pictures and working files are kept in (created if missing).
     */
    public static File getCacheFilePath() {
        File dir = app().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A sub-folder of the cache folder (created if missing).
     */
    public static File getCacheFilePath(String subDir) {
        File dir = new File(getCacheFilePath(), subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The cache file that holds the picture of this key.
     */
    public static File getCacheFile(String key) {
        return new File(getCacheFilePath(), getFileName(key));
    }

    /**
     * The file name of a cache key: the MD5 digest of the key in hex, so every key maps to the
     * same valid file name on each call.
     */
    public static String getFileName(String key) {
        String text = key == null ? "" : key;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * The external cache folder, or the internal one when no external storage is mounted.
     */
    public static File getExternalCacheDir() {
        File dir = app().getExternalCacheDir();
        return dir != null ? dir : getCacheFilePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] inputStream2Byte(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    /**
     * Reads the stream to its end as text in the platform charset and closes it.
     */
    public static String inputStream2String(InputStream inputStream) throws IOException {
        return new String(inputStream2Byte(inputStream), Charset.defaultCharset());
    }

    /**
     * Copies source to target (replacing it). A missing source copies nothing.
     */
    public static void nioTransferCopy(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target);
             FileChannel inChannel = in.getChannel();
             FileChannel outChannel = out.getChannel()) {
            long size = inChannel.size();
            long position = 0;
            while (position < size) {
                position += inChannel.transferTo(position, size - position, outChannel);
            }
        } catch (IOException e) {
            com.huawei.commoblib.util.LogUtil.e("FileUtil", "nioTransferCopy: " + e.getMessage());
        }
    }

    private static Application app() {
        return ApplicationUtil.getInstance().getApplication();
    }
}
