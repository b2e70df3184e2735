package com.huawei.fairy.history.utils;

import java.io.File;

/**
 * Hands on to com.huawei.fairyapi.util.FileUtil, so history and the skin test name a cache key's
 * file the same way.
 */
public class FileUtil {
    private FileUtil() {
    }

    public static String getFileName(String key) {
        return com.huawei.fairyapi.util.FileUtil.getFileName(key);
    }

    public static File getCacheFile(String key) {
        return com.huawei.fairyapi.util.FileUtil.getCacheFile(key);
    }
}
