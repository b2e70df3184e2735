/*
 * An ImageView that measures itself to a 16:9 box. In portrait the width is kept and the height is
 * set to width*9/16; for example, width 1080 gives height 607 after truncation. In any other
 * direction it fits 16:9 inside the given width and height: for 1920x900 the 16:9 height 1080 is
 * more than 900, so the width becomes 900*16/9 = 1600.
 */
package com.huawei.mirror.discover.video.smallvideo.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VideoCoverView extends AppCompatImageView {
    /**
     * Starts as portrait; any value other than ORIENTATION_PORTRAIT takes the fit-inside branch in
     * onMeasure.
     */
    private int mCurrentDirection = Configuration.ORIENTATION_PORTRAIT;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mCurrentDirection == Configuration.ORIENTATION_PORTRAIT) {
            float scale = 9.0f / 16.0f;
            float w = widthSize;
            float h = w * scale;
            int sizeHeight = (int) h;
            int specHeight = MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, specHeight);
        } else {
            float w = widthSize;
            float h = heightSize;
            float scale = 9.0f / 16.0f;
            float heightModule = w * scale;
            // If the given height is more than the 16:9 height for this width, the height is
            // clamped; otherwise the width is shrunk to match the height.
            if (h > heightModule) {
                int size = (int) heightModule;
                int specHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, specHeight);
            } else {
                float wModule = h * 16.0f / 9.0f;
                int sizeWidthModule = (int) wModule;
                int specWidthModule = MeasureSpec.makeMeasureSpec(sizeWidthModule, MeasureSpec.EXACTLY);
                super.onMeasure(specWidthModule, heightMeasureSpec);
            }
        }
    }

    /**
     * Set the screen pattern.
     *
     * @param currentDirection Screen direction.
     */
    public void setCurrentDirection(int currentDirection) {
        // No layout is requested here, so the new direction applies only at the next measure pass.
        mCurrentDirection = currentDirection;
    }
}
