package com.huawei.ai.model.cloud;

import com.huawei.ai.model.interfaces.BaseResponseCallback;

/**
 * Listener of one cloud sync. Passed where a BaseResponseCallback is expected: its answer is
 * handed on to onComplete.
 */
public interface CloudResponseListener extends BaseResponseCallback {
    void onLoginAgain();

    void onComplete(int resultCode, String resultDesc);

    void onRetry(int currentRetryCount, boolean canStillRetry);

    @Override
    default void onResponse(int code, Object object) {
        onComplete(code, String.valueOf(object));
    }
}
