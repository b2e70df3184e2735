/*
 * Stand-in for com.huawei.android.cameraview.FocusIndicator of the maker's camera view library (not available):
 * a view laid over the preview that marks the point being focused while the focus runs.
 */
package com.huawei.android.cameraview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FocusIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float focusX;

    private float focusY;

    private boolean focusing;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Shows the mark at (x, y) in this view's coordinates. */
    public void showFocusing(float x, float y) {
        focusX = x;
        focusY = y;
        focusing = true;
        paint.setColor(Color.WHITE);
        invalidate();
    }

    /** Colours the mark by the focus result, then hides it. */
    public void showFocusResult(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                focusing = false;
                invalidate();
            }
        }, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusing) {
            float half = 36 * getResources().getDisplayMetrics().density;
            canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
        }
    }
}
