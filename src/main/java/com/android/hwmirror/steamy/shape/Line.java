/*
 * Draws its ShapeInfo's points as one round-capped polyline. A single point becomes a filled
 * circle and an empty list draws nothing.
 */
package com.android.hwmirror.steamy.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * A stroke through the points of its ShapeInfo, with round ends and joins; a single point is a
 * dot.
 */
public class Line extends Shape {
    public Line(ShapeInfo info) {
        super(info);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        List<PointF> points = info.getPoints();
        if (points.isEmpty()) {
            return;
        }
        paint.setStrokeWidth(info.getStrokeWidth());
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        PointF first = points.get(0);
        // A path with one point would paint nothing. The dot's diameter equals the stroke width,
        // so a width of 28 gives radius 14.
        if (points.size() == 1) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(first.x, first.y, info.getStrokeWidth() / 2, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        // The path is rebuilt on every draw, so points added to the ShapeInfo after creation show
        // up on the next frame.
        Path path = new Path();
        path.moveTo(first.x, first.y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path, paint);
    }
}
