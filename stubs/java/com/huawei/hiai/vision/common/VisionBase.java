/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VisionBase {
    private VisionBase() {
    }

    /** Binds the (local) vision service: the callback learns of the connection on the main thread. */
    public static void init(Context context, final ConnectionCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(callback::onServiceConnect);
    }
}
