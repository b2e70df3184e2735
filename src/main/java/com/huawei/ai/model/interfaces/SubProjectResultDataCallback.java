package com.huawei.ai.model.interfaces;

import android.graphics.Bitmap;

/**
 * Where a SubProjectModel delivers one item's result and its pictures.
 *
 * @param <T> the item's result bean
 */
public interface SubProjectResultDataCallback<T> {
    void onDataSuccess(T data);

    void onDataFailure();

    void onImageSuccess(Bitmap bitmap, boolean isResult);

    void onImageFailure(boolean isResult);
}
