/*
 * A ProgressBar that draws an indicator drawable in a band above its track and writes the current
 * progress inside it as a rounded percentage. The constructor reads the text colour, size,
 * alignment and style, the indicator and its offset from styled attributes. onMeasure adds the
 * indicator's height to the measured height. onDraw then moves the progress drawable down by that
 * height, and updateProgressBar resizes the layer with id progress to progress divided by max.
 * After the superclass draws the track, the canvas is shifted so the indicator sits over the end
 * of the filled part.
 */
package com.huawei.ai.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.ai.R;
import com.huawei.commoblib.util.LogUtil;

/**
 * Description: AnalysisProgressBar
 */
public class AnalysisProgressBar extends ProgressBar {
    private Drawable indicator;

    private TextPaint textPaint;

    /**
     * This starting value of 5 is replaced in the constructor by the offset attribute, which
     * defaults to 0, whenever the styled attributes are obtained.
     */
    private int offset = 5;

    public AnalysisProgressBar(Context context) {
        this(context, null);
    }

    public AnalysisProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These are defaults that hold unless the styled attributes below override them; the text
        // size of 10 is in pixels.
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(10);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnalysisProgressBar, defStyleAttr, 0);
        if (a != null) {
            // Attribute values 0, 1 and 2 give LEFT, CENTER and RIGHT, and a missing attribute
            // gives 1 (CENTER). Any other value falls back to LEFT.
            final int textAlign = a.getInt(R.styleable.AnalysisProgressBar_textAlign, 1);
            textPaint.setColor(a.getColor(R.styleable.AnalysisProgressBar_textColor, Color.WHITE));
            textPaint.setTextSize(a.getDimension(R.styleable.AnalysisProgressBar_textSize, 10));
            if (textAlign == 0) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (textAlign == 1) {
                textPaint.setTextAlign(Paint.Align.CENTER);
            } else if (textAlign == 2) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.LEFT);
            }
            // Style 0 is plain and 1, the default, is fake bold. Style 2 skews the text by -0.25
            // to slant it, and any other value is plain.
            final int style = a.getInt(R.styleable.AnalysisProgressBar_textStyle, 1);
            if (style == 0) {
                textPaint.setFakeBoldText(false);
                textPaint.setTextSkewX(0);
            } else if (style == 1) {
                textPaint.setFakeBoldText(true);
                textPaint.setTextSkewX(0);
            } else if (style == 2) {
                textPaint.setFakeBoldText(false);
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setFakeBoldText(false);
                textPaint.setTextSkewX(0);
            }
            indicator = a.getDrawable(R.styleable.AnalysisProgressBar_progressIndicator);
            if (indicator != null) {
                // The size helpers below read these bounds, so the indicator's size is fixed here
                // at its intrinsic width and height.
                indicator.setBounds(0, 0, indicator.getIntrinsicWidth(), indicator.getIntrinsicHeight());
            }
            offset = (int) a.getDimension(R.styleable.AnalysisProgressBar_offset, 0);
            a.recycle();
        }
    }

    private int getIndicatorHeight() {
        // copyBounds returns a copy, so reading the size never changes the indicator's own bounds.
        return indicator == null ? 0 : indicator.copyBounds().height();
    }

    private int getIndicatorWidth() {
        return indicator == null ? 0 : indicator.copyBounds().width();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indicator != null) {
            // The extra height reserves the band above the track where the indicator and its
            // percentage are drawn.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable drawable = getProgressDrawable();
        if (indicator != null) {
            if (drawable instanceof LayerDrawable) {
                final LayerDrawable layerDrawable = (LayerDrawable) drawable;
                for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                    final Drawable layer = layerDrawable.getDrawable(i);
                    // The bottom is computed from the old height before the top moves, so the
                    // layer keeps its height; setting the top first would shrink height().
                    // Example: top 0, bottom 8 and indicator height 20 give bottom 28 and top 20.
                    layer.getBounds().bottom = layer.getBounds().height() + getIndicatorHeight();
                    layer.getBounds().top = getIndicatorHeight();
                }
            } else if (drawable != null) {
                drawable.getBounds().bottom = drawable.getBounds().height() + getIndicatorHeight();
                drawable.getBounds().top = getIndicatorHeight();
            } else {
                LogUtil.e("AnalysisProgressBar.", "drawable == null ");
            }
        }
        // This must run after the bounds shift and before super.onDraw, so the progress layer is
        // drawn at the current width.
        updateProgressBar();
        super.onDraw(canvas);
        if (indicator != null) {
            canvas.save();
            int startx = 0;
            if (drawable instanceof LayerDrawable) {
                // startx is the x where the filled part of the track ends.
                startx = ((LayerDrawable) drawable).findDrawableByLayerId(R.id.progress).getBounds().right;
            } else if (drawable != null) {
                startx = drawable.getBounds().right;
            }
            // This centres the indicator on startx; the width is halved by integer division.
            // Example: startx 100, width 40, offset 0 and left padding 16 translate the canvas to
            // 96.
            canvas.translate(startx - (getIndicatorWidth()) / 2 - offset + getPaddingLeft(), 0);
            indicator.draw(canvas);
            // The text is placed at the indicator's horizontal middle, with its baseline one pixel
            // below half the indicator's height. Example: progress 37 of max 50 gives 0.74, drawn
            // as "74%".
            canvas.drawText(Math.round(getScale(getProgress()) * 100) + "%", getIndicatorWidth() * 0.5f,
                    getIndicatorHeight() * 0.5f + 1, textPaint);
            canvas.restore();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    /**
     * A max of 0 or less yields scale 0, so no division by zero happens.
     */
    private float getScale(int progress) {
        float scale = 0;
        int maxCount = this.getMax();
        if (maxCount > 0) {
            scale = (float) progress / (float) maxCount;
        }
        return scale;
    }

    private void updateProgressBar() {
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int level = getProgress();
            final int maxDrawableWidth = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
            final float scale = getScale(level);
            final Drawable progressDrawable = layerDrawable.findDrawableByLayerId(R.id.progress);
            if (progressDrawable != null) {
                Rect viewBounds = progressDrawable.getBounds();
                // The progress layer's right edge becomes its left plus the full width times
                // scale, rounded half up. Example: width 200 and scale 0.333 give 66.6 + 0.5,
                // which is 67.
                viewBounds.right = viewBounds.left + (int) (maxDrawableWidth * scale + 0.5f);
                progressDrawable.setBounds(viewBounds);
            }
        }
    }
}
