package com.huawei.ai.model.interfaces;

import android.graphics.Bitmap;

/**
 * Answer of a picture download: code 0 with the decoded picture, any other code with null.
 */
public interface BitmapDownloadCallback {
    void onResponse(int code, Bitmap bitmap);
}
