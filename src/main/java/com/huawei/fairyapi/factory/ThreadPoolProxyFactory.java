package com.huawei.fairyapi.factory;

/**
 * The app's shared background pools: one for normal work (database, files, analysis steps) and
 * one for downloads and model loading. com.huawei.commoblib.factory.ThreadPoolProxyFactory hands
 * out the same pools.
 */
public class ThreadPoolProxyFactory {
    private static final int NORMAL_POOL_SIZE = 3;

    private static final int DOWNLOAD_POOL_SIZE = 3;

    private static ThreadPoolProxy normalThreadPool;

    private static ThreadPoolProxy downloadThreadPool;

    private ThreadPoolProxyFactory() {
    }

    public static synchronized ThreadPoolProxy createNormalThreadPool() {
        if (normalThreadPool == null) {
            normalThreadPool = new ThreadPoolProxy("normal-pool", NORMAL_POOL_SIZE);
        }
        return normalThreadPool;
    }

    public static synchronized ThreadPoolProxy createDownloadThreadPoolProxy() {
        if (downloadThreadPool == null) {
            downloadThreadPool = new ThreadPoolProxy("download-pool", DOWNLOAD_POOL_SIZE);
        }
        return downloadThreadPool;
    }
}
