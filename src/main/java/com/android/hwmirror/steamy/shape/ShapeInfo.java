package com.android.hwmirror.steamy.shape;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * What a finger stroke drew: its points in order and its width.
 */
public class ShapeInfo {
    private final List<PointF> points = new ArrayList<>();
    private final float strokeWidth;

    public ShapeInfo(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    public List<PointF> getPoints() {
        return points;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
