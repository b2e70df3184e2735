package com.huawei.mirror.discover.widget;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * A cubic Bezier easing curve from (0,0) to (1,1) with the two given control points.
 */
public class CubicBezierInterpolator implements Interpolator {
    private final Interpolator mCurve;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mCurve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    @Override
    public float getInterpolation(float input) {
        return mCurve.getInterpolation(input);
    }
}
