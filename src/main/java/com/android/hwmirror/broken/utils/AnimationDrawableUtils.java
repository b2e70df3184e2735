package com.android.hwmirror.broken.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.android.hwmirror.util.ResourceUtil;

/**
 * Builds frame animations from drawables named in code.
 */
public class AnimationDrawableUtils {
    private static final String TAG = "AnimationDrawableUtils";

    /**
     * A one-shot animation of the named drawables, each shown for frameDurationMs; null when none
     * of the names is found.
     */
    public static AnimationDrawable getAnimationDrawableByName(Context context,
            String[] drawableNames, int frameDurationMs) {
        AnimationDrawable animation = new AnimationDrawable();
        animation.setOneShot(true);
        for (String name : drawableNames) {
            int id = ResourceUtil.getDrawableId(context, name);
            if (id == 0) {
                Log.w(TAG, "no drawable " + name);
                continue;
            }
            Drawable frame = context.getDrawable(id);
            if (frame != null) {
                animation.addFrame(frame, frameDurationMs);
            }
        }
        return animation.getNumberOfFrames() == 0 ? null : animation;
    }
}
