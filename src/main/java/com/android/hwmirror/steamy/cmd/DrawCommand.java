/*
 * Undoable command that adds its shape to a ShapeExecutor when executed and, when undone, calls
 * the executor's argument-less deleteShape.
 */
package com.android.hwmirror.steamy.cmd;

import com.android.hwmirror.steamy.shape.Shape;
import com.android.hwmirror.utilinterface.ShapeExecutor;

public class DrawCommand extends Command {
    private Shape shape;
    private ShapeExecutor shapeExecutor;

    public DrawCommand(Shape shape, ShapeExecutor shapeExecutor) {
        this.shape = shape;
        this.shapeExecutor = shapeExecutor;
    }

    @Override
    public void doExecute() {
        shapeExecutor.addShape(shape);
    }

    @Override
    public void doUnExecute() {
        shapeExecutor.deleteShape();
    }

}
