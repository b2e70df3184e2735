package com.android.hwmirror.utilinterface;

import com.android.hwmirror.steamy.shape.Shape;

/**
 * Holds the shapes drawn so far: adds one, or removes the last one.
 */
public interface ShapeExecutor {
    void addShape(Shape shape);

    void deleteShape();
}
