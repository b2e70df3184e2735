/*
 * Builds the drawable with ImageDecoder on Android 9 and later and starts it when it is
 * Animatable. If decoding is unavailable or fails, the view falls back to the plain resource,
 * which shows a still image.
 */
package com.huawei.ai.view.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.huawei.commoblib.util.LogUtil;

import java.io.IOException;

/**
 * Shows an animated GIF from a drawable resource and plays it in a loop. Where the platform cannot
 * decode animations (before Android 9) the first frame is shown.
 */
public class GifView extends ImageView {
    private static final String TAG = "GifView";

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifResource(Context context, @DrawableRes int resId) {
        Drawable drawable = null;
        // ImageDecoder exists only from API 28, so older devices skip straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.getResources(), resId));
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "decode gif failed: " + e.getMessage());
            }
        }
        if (drawable == null) {
            setImageResource(resId);
            return;
        }
        setImageDrawable(drawable);
        // An animated drawable stays on its first frame until start is called.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
