package com.android.hwmirror.steamy.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something drawn on the fog, painted with the paint the fog hands in.
 */
public abstract class Shape {
    protected final ShapeInfo info;

    protected Shape(ShapeInfo info) {
        this.info = info;
    }

    public abstract void draw(Canvas canvas, Paint paint);
}
