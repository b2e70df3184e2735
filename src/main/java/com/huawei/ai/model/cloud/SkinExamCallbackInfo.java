package com.huawei.ai.model.cloud;

import android.graphics.Bitmap;

/**
 * One answer about a stored skin exam: type 0 carries the record's data (JSON text), type 1 one of
 * its pictures (imgType 4 host/torch picture, 2 guest/flash picture).
 */
public class SkinExamCallbackInfo {
    private final int type;

    private final String userId;

    private final long timeStamp;

    private final String data;

    private final String imgId;

    private final int imgType;

    private final Bitmap bitmap;

    public SkinExamCallbackInfo(int type, String userId, long timeStamp, String data, String imgId, int imgType,
        Bitmap bitmap) {
        this.type = type;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.data = data;
        this.imgId = imgId;
        this.imgType = imgType;
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public int getImgType() {
        return imgType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
