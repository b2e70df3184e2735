/*
 * Wraps view calls so a null view is skipped, loads video covers with Glide, and runs work on the
 * main thread through one Handler bound to the main looper.
 */
package com.huawei.mirror.discover.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huawei.mirror.discover.R;

import android.graphics.drawable.Drawable;

/**
 * Null-safe view helpers, cover loading and posting to the main thread.
 */
public final class ViewUtils {
    /**
     * Bound to the main looper when the class loads, so it posts to the main thread whichever
     * thread first touches the class.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    public static void setSmallVideoImage(Context context, ImageView imageView, String url) {
        setSmallVideoImage(context, imageView, url, false);
    }

    /**
     * Loads a cover into the view; the first item under the guide shows at once, without the fade.
     */
    public static void setSmallVideoImage(Context context, ImageView imageView, String url, boolean firstGuideItem) {
        if (context == null || imageView == null) {
            return;
        }
        // An empty address shows the placeholder directly, without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.small_video_cover_placeholder);
            return;
        }
        // The placeholder shows while loading and stays if loading fails.
        RequestBuilder<Drawable> request = Glide.with(context).load(url)
                .placeholder(R.drawable.small_video_cover_placeholder)
                .error(R.drawable.small_video_cover_placeholder);
        if (!firstGuideItem) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        // into also cancels any earlier Glide load into this view, so a reused view doesn't end up
        // showing an old cover.
        request.into(imageView);
    }

    public static boolean isVisibility(View view) {
        // INVISIBLE and GONE both count as not visible, as does a null view.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisibility(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public static void setText(TextView textView, int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs before this returns. From any other thread it is queued
        // and runs later, after whatever the caller does next.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
