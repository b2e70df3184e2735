/*
 * A View that draws a filled centre disc, a full background ring, and over them a progress arc
 * with a level label. The constructor reads colours, sizes, the maximum, the start angle and the
 * label from attributes, and sets the outer radius to the inner radius plus the ring width.
 * onMeasure gives the view the ring's diameter plus padding and computes the centre and the stroke
 * rectangle that onDraw uses. setProgress rejects values above the maximum and posts a redraw. The
 * other setters only store their values, which take effect at the next draw.
 */
package com.huawei.ai.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.ai.R;
import com.huawei.commoblib.util.LogUtil;

/**
 * 自定义控件实现环形图，可设置三种状态样式，并且可设置进度值，按3:2:1区分积分
 *
 */
public class CircleLevelBar extends View {

    private static final String TAG = "CircleLevelBar";

    // 文字大小
    private int textSize;

    // 外部圆环宽度
    private int roundWidth;

    // 内部圆环半径
    private int innerRadius;

    /**
     * This is the outer edge of the ring, used for both the view size and the centre.
     */
    private int outsideRadius;

    // 圆环外部颜色
    private int roundBackgroundColor;

    // 圆环内部颜色
    private int roundProgressColor;

    // 圆环中文本颜色
    private int textColor;

    // 圆环中心背景颜色
    private int centerBackgroundColor;

    // 圆环起始位点
    private int startAngle;

    private String text;

    /**
     * The maximum defaults to 100 through the attribute, while the minimum starts at 0. Together
     * they form the range that the sweep angle is scaled over.
     */
    private int maxProgress;

    private int minProgress;

    private Paint circleLevelPaint;

    private Paint levelArcPaint;

    private Paint levelTextPaint;

    /**
     * levelX and levelY are the circle's centre, computed in onMeasure from the padding and the
     * outer radius.
     */
    private float levelX;

    private float levelY;

    // 设置字体样式
    private Typeface typeface;

    // 当前值
    private int progress;

    /**
     * This square passes through the middle of the ring's stroke. drawArc centres its stroke on
     * this path, so the stroke spans from the inner radius to the outer radius.
     */
    private RectF levelRectF;

    public CircleLevelBar(Context context) {
        this(context, null);
    }

    public CircleLevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLevelBar);
        roundBackgroundColor = typedArray.getColor(R.styleable.CircleLevelBar_roundBackgroundColor,
            getResources().getColor(R.color.grey));

        roundProgressColor = typedArray.getColor(R.styleable.CircleLevelBar_roundProgressColor,
            getResources().getColor(R.color.colorAccent));

        centerBackgroundColor = typedArray.getColor(R.styleable.CircleLevelBar_centerBackgroundColor, Color.WHITE);

        textColor = typedArray.getColor(R.styleable.CircleLevelBar_textColor,
            getResources().getColor(R.color.textIntegralScoreColor));

        textSize = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_textSize,
            getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));

        roundWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_roundWidth,
            getResources().getDimensionPixelOffset(R.dimen.round_width));

        innerRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_innerRadius,
            getResources().getDimensionPixelOffset(R.dimen.inner_radius));

        // Example: inner radius 40 and ring width 8 give an outer radius of 48.
        outsideRadius = innerRadius + roundWidth;

        maxProgress = typedArray.getInt(R.styleable.CircleLevelBar_max, 100);

        startAngle = typedArray.getInt(R.styleable.CircleLevelBar_startAngle, 0);

        text = typedArray.getString(R.styleable.CircleLevelBar_text);

        typedArray.recycle();

        initPaint();
        levelRectF = new RectF();
    }

    private void initPaint() {
        circleLevelPaint = new Paint();
        circleLevelPaint.setAntiAlias(true);
        circleLevelPaint.setDither(true);
        circleLevelPaint.setStyle(Paint.Style.FILL);
        circleLevelPaint.setColor(centerBackgroundColor);

        levelArcPaint = new Paint();
        levelArcPaint.setAntiAlias(true);
        levelArcPaint.setDither(true);
        levelArcPaint.setStyle(Paint.Style.STROKE);
        levelArcPaint.setStrokeWidth(roundWidth);

        levelTextPaint = new Paint();
        levelTextPaint.setAntiAlias(true);
        levelTextPaint.setDither(true);
        levelTextPaint.setColor(textColor);
        levelTextPaint.setTextSize(textSize);
        levelTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        levelX = getPaddingLeft() + outsideRadius;
        levelY = getPaddingTop() + outsideRadius;
        // level is the radius of the stroke's centre line. Example: outer radius 48 and ring width
        // 8 give 44; with padding 10 the centre is at 58, the rectangle runs from 14 to 102, and
        // the measured width is 116.
        int level = outsideRadius - roundWidth / 2;
        levelRectF.left = levelX - level;
        levelRectF.top = levelY - level;
        levelRectF.right = levelX + level;
        levelRectF.bottom = levelY + level;
        int defWidth = getPaddingLeft() + outsideRadius * 2 + getPaddingRight();
        int defHeight = getPaddingTop() + outsideRadius * 2 + getPaddingBottom();
        // The measure specs are ignored, so the view always takes the ring's own size.
        setMeasuredDimension(defWidth, defHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(levelX, levelY, innerRadius, circleLevelPaint);
        levelArcPaint.setColor(roundBackgroundColor);
        // The full background ring is drawn first so the progress arc covers it.
        canvas.drawArc(levelRectF, 0, 360, false, levelArcPaint);
        // Progress of zero or less draws only the disc and the background ring, with no arc or
        // label.
        if (this.progress > 0) {
            levelArcPaint.setStrokeCap(Paint.Cap.ROUND);
            levelArcPaint.setColor(roundProgressColor);
            // 根据进度算出应该的弧度
            int sweepAngle = (progress - minProgress) * 360 / (maxProgress - minProgress);
            // The integer division truncates the angle. Example: progress 25, min 0 and max 100
            // give 25 * 360 / 100 = 90 degrees, drawn clockwise from startAngle.
            canvas.drawArc(levelRectF, startAngle, sweepAngle, false, levelArcPaint);
            // When the text is empty, the level text is computed from the current progress on
            // each draw. Up to 10 maps to level_03,
            // 11 to 30 to level_02, and above 30 to level_01.
            String levelText = text;
            if (TextUtils.isEmpty(levelText)) {
                if (this.progress <= 10) {
                    levelText = getResources().getString(R.string.level_03);
                } else if (this.progress <= 30) {
                    levelText = getResources().getString(R.string.level_02);
                } else {
                    levelText = getResources().getString(R.string.level_01);
                }
                // The typeface is applied only when the label is generated here. A label supplied
                // through text is drawn with whatever typeface the paint already has.
                if (typeface != null) {
                    levelTextPaint.setTypeface(typeface);
                }

            }
            final Paint.FontMetrics fm = levelTextPaint.getFontMetrics();
            // 计算文字坐标
            float levelTextY = levelY - fm.top / 2 - fm.bottom / 2;
            // fm.top is negative and fm.bottom positive, so this centres the glyph box on levelY.
            // Example: top -30 and bottom 8 put the baseline at levelY + 15 - 4, which is levelY +
            // 11.
            canvas.drawText(levelText, levelX, levelTextY, levelTextPaint);
        }
    }

    public void setProgress(int progress) {
        LogUtil.e(TAG, "setProgress: progress = " + progress);
        LogUtil.e(TAG, "setProgress: maxProgress = " + maxProgress);
        // A value above the maximum throws IllegalArgumentException and leaves the current
        // progress unchanged.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.progress = progress;
        // postInvalidate schedules the redraw and can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        // onDraw sets the paint colour on every draw, so the new colour shows at the next redraw.
        this.roundProgressColor = roundProgressColor;
    }

    public void setMaxProgress(int maxProgress) {
        // setProgress checks against this value when it is called, so raise the maximum before
        // setting a larger progress.
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        // The minimum shifts the sweep range for the next draw; it has no effect on the level
        // thresholds, which use the raw progress.
        this.minProgress = minProgress;
    }

    public void setTextTypeface(Typeface typeface) {
        // This typeface is used only for the automatically chosen level label.
        this.typeface = typeface;
    }

    public void setText(String text) {
        // Non-empty text replaces the automatic level label, and null or empty text restores it.
        this.text = text;
    }
}
