package com.huawei.ai.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Before/after picture: the original picture with the result picture laid over it. The alpha of
 * the result picture (0..255) is set by the slider of the screen, so sliding fades from the
 * original to the analysed picture. A single tap is reported to the screen, which closes.
 */
public class CompareImageView extends View {
    private static final int MAX_ALPHA = 255;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final RectF mDstRect = new RectF();

    private final GestureDetector mGestureDetector;

    private Bitmap mOriBitmap;

    private Bitmap mResultBitmap;

    private Bitmap mThirdBitmap;

    private int mAlphaNum = MAX_ALPHA;

    private SingleTapCallback mCallBack;

    public CompareImageView(Context context) {
        this(context, null);
    }

    public CompareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (mCallBack != null) {
                    mCallBack.onSingleTap(true);
                }
                return true;
            }
        });
    }

    /**
     * Sets the pictures, drawn in this order: the original, the result over it with the alpha of
     * {@link #setAlphaNum(int)}, and a third picture (if any) on top.
     *
     * @param ori original picture
     * @param result analysed picture, may be null
     * @param third top picture, may be null
     */
    public void setBitmaps(Bitmap ori, Bitmap result, Bitmap third) {
        mOriBitmap = ori;
        mResultBitmap = result;
        mThirdBitmap = third;
        invalidate();
    }

    /**
     * Alpha of the result picture over the original, clamped to 0..255.
     *
     * @param alphaNum alpha
     */
    public void setAlphaNum(int alphaNum) {
        mAlphaNum = Math.max(0, Math.min(MAX_ALPHA, alphaNum));
        invalidate();
    }

    public void setCallBack(SingleTapCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFitCenter(canvas, mOriBitmap, MAX_ALPHA);
        drawFitCenter(canvas, mResultBitmap, mAlphaNum);
        drawFitCenter(canvas, mThirdBitmap, MAX_ALPHA);
    }

    private void drawFitCenter(Canvas canvas, Bitmap bitmap, int alpha) {
        if (bitmap == null || bitmap.isRecycled() || alpha == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        mDstRect.set(left, top, left + width, top + height);
        mPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
    }

    /**
     * Tap on the picture.
     */
    public interface SingleTapCallback {
        /**
         * @param flag true: the picture was tapped once, the screen closes
         */
        void onSingleTap(boolean flag);
    }
}
