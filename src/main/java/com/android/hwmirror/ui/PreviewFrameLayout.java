package com.android.hwmirror.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.hwmirror.PreviewGesture;

/**
 * Holds the camera preview at the preview's aspect ratio (short side over long side), as wide as
 * it may be, and hands the touches on it to the preview gestures.
 */
public class PreviewFrameLayout extends FrameLayout {
    private double mAspectRatio;
    private PreviewGesture mPreviewGesture;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0 || ratio == mAspectRatio) {
            return;
        }
        mAspectRatio = ratio;
        requestLayout();
    }

    public void setPreviewGesture(PreviewGesture gesture) {
        mPreviewGesture = gesture;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Portrait: the long side of the preview runs down the screen.
            int wantedHeight = (int) (width / mAspectRatio + 0.5);
            if (height > 0 && wantedHeight > height) {
                width = (int) (height * mAspectRatio + 0.5);
                wantedHeight = height;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(wantedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPreviewGesture != null) {
            mPreviewGesture.onTouchEvent(event);
        }
        return true;
    }
}
