package com.huawei.ai.model.interfaces;

/**
 * Answer of a cloud request: code 0 is success, any other code a failure; the object is the
 * answer the request names (or null).
 */
public interface BaseResponseCallback {
    void onResponse(int code, Object object);
}
