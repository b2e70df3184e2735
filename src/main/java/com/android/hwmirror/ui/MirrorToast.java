package com.android.hwmirror.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast at a time: a new message replaces the one showing.
 */
public class MirrorToast {
    private final Context mContext;
    private Toast mToast;

    public MirrorToast(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showMessage(String message) {
        cancel();
        mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
