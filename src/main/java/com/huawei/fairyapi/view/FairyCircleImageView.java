/*
 * Clips the image view's drawing to a centered circle whose diameter is the smaller of width and
 * height.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds.
 */
public class FairyCircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public FairyCircleImageView(Context context) {
        super(context);
    }

    public FairyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FairyCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 by 100 view the radius is 50 and the center is (100, 50), so the left and
        // right sides are cut away.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Restoring to this count removes the clip after the image is drawn, so later drawing on
        // the canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
