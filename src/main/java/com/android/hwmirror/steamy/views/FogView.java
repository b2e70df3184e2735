/*
 * Paints a pale fog colour over the whole view and clears it wherever fingers have stroked.
 * Touches arrive through onTouchEventDelegate. A down creates a ShapeInfo, wraps it in a shape and
 * runs a DrawCommand with this view as its ShapeExecutor. Later moves append points to that same
 * ShapeInfo, so the stroke grows without new commands. onDraw fills an offscreen layer with fog
 * and draws every shape with a CLEAR paint, punching see-through lines.
 */
package com.android.hwmirror.steamy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.android.hwmirror.steamy.cmd.DrawCommand;
import com.android.hwmirror.steamy.shape.Shape;
import com.android.hwmirror.steamy.shape.ShapeFactory;
import com.android.hwmirror.steamy.shape.ShapeInfo;
import com.android.hwmirror.utilinterface.ShapeExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen layer of fog over the mirror. While fog shows, each finger stroke wipes a clear
 * line through it.
 */
public class FogView extends View implements ShapeExecutor {
    /**
     * Called when a finger draws on the fog.
     */
    public interface OnPaintListener {
        void onPaint();
    }

    /**
     * Converted with the screen density at each down; for example, at density 3.0 this gives 84
     * px.
     */
    private static final float STROKE_WIDTH_DP = 28f;

    /**
     * Sizes this view asks for in onMeasure.
     */
    private final int mWidth;
    private final int mHeight;
    private final Paint mFogPaint = new Paint();
    private final Paint mWipePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Shape> mShapes = new ArrayList<>();
    /**
     * At 0 there is no fog: onDraw draws nothing and touches are ignored.
     */
    private int mFogAlpha;
    /**
     * The stroke under the finger, or null between strokes.
     */
    private ShapeInfo mStroke;
    private OnPaintListener mOnPaintListener;

    public FogView(Context context, int widthPx, int heightPx) {
        super(context);
        mWidth = widthPx;
        mHeight = heightPx;
        mWipePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnPaintListener(OnPaintListener listener) {
        mOnPaintListener = listener;
    }

    /**
     * Covers the view with fog of the given strength, 0 (none) to 255; 0 also wipes the strokes.
     */
    public void drawFog(int alpha) {
        // Clamped to 0–255; for example, 300 becomes 255 and -5 becomes 0.
        mFogAlpha = Math.max(0, Math.min(255, alpha));
        if (mFogAlpha == 0) {
            mShapes.clear();
            mStroke = null;
        }
        // The colour's alpha is 90 % of the strength, using integer division: 255 × 9 / 10 = 229.
        mFogPaint.setColor(Color.argb(mFogAlpha * 9 / 10, 232, 236, 238));
        invalidate();
    }

    /**
     * Drops what was drawn.
     */
    public void release() {
        mShapes.clear();
        mStroke = null;
        invalidate();
    }

    /**
     * Gets every touch of the screen: while fog shows, a stroke wipes a line.
     */
    public void onTouchEventDelegate(MotionEvent event) {
        if (mFogAlpha == 0) {
            mStroke = null;
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStroke = new ShapeInfo(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
                mStroke.addPoint(event.getX(), event.getY());
                // The shape shares mStroke, so the points added by later moves are drawn through
                // it.
                new DrawCommand(ShapeFactory.createShape(mStroke), this).execute();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke, such as one arriving after fog was cleared mid-gesture,
                // is ignored.
                if (mStroke == null) {
                    return;
                }
                // Historical samples batched into this event are added first, in order, so fast
                // strokes keep their shape.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mStroke.addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mStroke.addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            // Ending a stroke returns without a redraw or a listener call.
            case MotionEvent.ACTION_CANCEL:
                mStroke = null;
                return;
            default:
                return;
        }
        // Only downs and moves reach here.
        invalidate();
        if (mOnPaintListener != null) {
            mOnPaintListener.onPaint();
        }
    }

    @Override
    public void addShape(Shape shape) {
        mShapes.add(shape);
        invalidate();
    }

    @Override
    public void deleteShape() {
        if (!mShapes.isEmpty()) {
            // Removes the newest shape.
            mShapes.remove(mShapes.size() - 1);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the requested size within the parent's limits.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec),
                resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFogAlpha == 0) {
            return;
        }
        // The offscreen layer confines CLEAR to the fog, so cleared pixels turn transparent when
        // the layer is composited.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawPaint(mFogPaint);
        for (Shape shape : mShapes) {
            shape.draw(canvas, mWipePaint);
        }
        canvas.restoreToCount(layer);
    }
}
