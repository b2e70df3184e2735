/*
 * Image view base class that pauses and resumes a Glide GifDrawable so that the GIF only runs
 * while the view is shown in a focused window and the screen is on. Window focus changes start or
 * stop it, detaching stops it, and screen-off events from ScreenOffManager stop it. The view
 * registers with that manager on attach, but only when it already holds a GIF, and removes itself
 * on detach. Drawables other than GifDrawable are ignored.
 */
package com.huawei.mirror.discover.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.huawei.commonlib.util.LogUtil;

public abstract class GifImageView extends AppCompatImageView
        implements ScreenOffManager.ScreenOffListener {
    private static final String TAG = "GifImageView";

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Drawable drawable = getDrawable();
        // A null drawable also fails the instanceof test, so views without a GIF return here.
        if (!(drawable instanceof GifDrawable)) {
            return;
        }
        GifDrawable gifDrawable = (GifDrawable) drawable;
        if (hasWindowFocus) {
            // isShown also checks every ancestor, so a GIF inside a hidden parent stays stopped
            // even when the window has focus.
            if (isShown()) {
                if (!gifDrawable.isRunning()) {
                    gifDrawable.start();
                    LogUtil.i(TAG, "Has windowFocus and visible, start gif");
                }
            } else {
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                    LogUtil.i(TAG, "Has windowFocus and invisible, stop gif");
                }
            }
            return;
        }
        // Losing window focus stops a running GIF whatever the visibility.
        if (gifDrawable.isRunning()) {
            gifDrawable.stop();
            LogUtil.i(TAG, "No windowFocus, stop gif");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        // Registration depends on the drawable at attach time; a GIF set after attaching gets no
        // screen-off callback until the view is attached again.
        if (drawable != null && drawable instanceof GifDrawable) {
            LogUtil.i(TAG, "onAttachedToWindow GifDrawable");
            ScreenOffManager.registerScreenOffListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (gifDrawable.isRunning()) {
                LogUtil.i(TAG, "onDetachedFromWindow, stop gif");
                gifDrawable.stop();
            }
        }
        // Removal is unconditional; removing a listener that was never registered leaves the list
        // unchanged.
        ScreenOffManager.removeScreenOffListener(this);
    }

    @Override
    public void onScreenOff() {
        LogUtil.i(TAG, "onScreenOff enter");
        final Drawable drawable = getDrawable();
        // Only stops the GIF; it starts again on the next focus gain while shown.
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (gifDrawable.isRunning()) {
                LogUtil.i(TAG, "onScreenOff, stop gif");
                gifDrawable.stop();
            }
        }
    }
}
