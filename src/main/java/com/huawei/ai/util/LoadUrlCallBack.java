package com.huawei.ai.util;

/**
 * Result of CommonUtil.loadUrl: isFile is true when the address may be loaded (an asset or an
 * allowed address), with the address to load.
 */
public interface LoadUrlCallBack {
    void isLoad(boolean isFile, String url);
}
