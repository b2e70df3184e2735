/*
 * Static pass-throughs: each method returns whatever the fairyapi factory method of the same name
 * returns, and the private constructor keeps the class from being instantiated.
 */
package com.huawei.commoblib.factory;

import com.huawei.fairyapi.factory.ThreadPoolProxy;

/**
 * Hands out the same pools as com.huawei.fairyapi.factory.ThreadPoolProxyFactory.
 */
public class ThreadPoolProxyFactory {
    private ThreadPoolProxyFactory() {
    }

    public static ThreadPoolProxy createNormalThreadPool() {
        return com.huawei.fairyapi.factory.ThreadPoolProxyFactory.createNormalThreadPool();
    }

    public static ThreadPoolProxy createDownloadThreadPoolProxy() {
        return com.huawei.fairyapi.factory.ThreadPoolProxyFactory.createDownloadThreadPoolProxy();
    }
}
