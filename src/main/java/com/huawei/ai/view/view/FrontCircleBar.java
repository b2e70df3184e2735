/*
 * Draws a fixed-size circular score gauge: a filled inner disc, a full background ring and, once
 * progress is above zero, a progress arc from startAngle with a value or level label, a caption
 * and an icon stacked in the centre. The constructor reads sizes, colours, texts and the icon from
 * XML attributes with resource defaults, then builds the paints. onMeasure derives the centre and
 * the arc bounds from the radii and padding, and onSizeChanged builds the gradient from those
 * bounds, so the gradient relies on measurement having run first. Setters only store state;
 * setFrontProgress also schedules the redraw.
 */
package com.huawei.ai.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.ai.R;
import com.huawei.commoblib.util.LogUtil;

/**
 * 首页前置圆形进度条
 *
 */

public class FrontCircleBar extends View {

    private static final String TAG = "HomeCircleBar";
    private int textColor; // 文字颜色
    private Typeface typeface;
    private String countText; // 描述文字
    private int roundBackgroundColor; // 圆环背景颜色
    private int roundProgressColor; // 圆环进度的颜色
    private int centerBackgroundColor; // 中间圆的背景色
    private int textSize; // 文字大小
    private int roundWidth; // 圆环宽度
    private int innerRadius; // 内圆半径（永远不变）
    private int maxProgress; // 最大进度
    private int frontProgress; // 当前进度
    /**
     * Bounds of the ring stroke's centre line, filled in onMeasure and shared by both drawArc
     * calls and the gradient.
     */
    private RectF frontRectF;
    private float frontX;
    private float frontY;
    private int outsideRadius; // 整个圆环的半径
    private int startAngle; // 开始角度
    private Bitmap frontBitmap; // 圆内中心图片
    private LinearGradient linearGradient;
    /**
     * Lower end of the scale; starts at 0 and has no XML attribute, only setMinProgress.
     */
    private int minProgress;
    private int textSize2;
    private String centerStr;
    private Paint forntArcPaint;
    private Paint frontTextPaint;
    private Paint frontTextPaint2;
    private Paint frontCirclePaint;
    /**
     * When non-empty, drawn in place of the numeric progress at the title text size.
     */
    private String levelText;

    public FrontCircleBar(Context context) {
        this(context, null);
    }

    public FrontCircleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontCircleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrontCircleBar);
        textSize =
            typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_textSize,
                getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        textSize2 =
            typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_textSize2,
                getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size2));
        roundBackgroundColor =
            typedArray.getColor(R.styleable.FrontCircleBar_roundBackgroundColor,
                getResources().getColor(R.color.grey));
        roundProgressColor =
            typedArray.getColor(R.styleable.FrontCircleBar_roundProgressColor,
                getResources().getColor(R.color.white));
        centerBackgroundColor =
            typedArray.getColor(R.styleable.FrontCircleBar_centerBackgroundColor, Color.WHITE);
        textColor =
            typedArray.getColor(R.styleable.FrontCircleBar_textColor,
                getResources().getColor(R.color.textIntegralScoreColor));
        roundWidth =
            typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_roundWidth,
                getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius =
            typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_innerRadius,
                getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        countText = typedArray.getString(R.styleable.FrontCircleBar_countText);
        levelText = typedArray.getString(R.styleable.FrontCircleBar_levelText);
        // The ring sits outside the inner disc, e.g. innerRadius 100 and roundWidth 20 give
        // outsideRadius 120, which fixes the measured size.
        outsideRadius = innerRadius + roundWidth;
        maxProgress = typedArray.getInt(R.styleable.FrontCircleBar_max, 100);
        startAngle = typedArray.getInt(R.styleable.FrontCircleBar_startAngle, 0);
        // A missing attribute yields null and a non-bitmap drawable fails the instanceof test;
        // both fall back to the bundled image.
        Drawable drawable = typedArray.getDrawable(R.styleable.FrontCircleBar_iconBitmap);
        if (drawable instanceof BitmapDrawable) {
            frontBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            frontBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_home_value);
        }
        if (TextUtils.isEmpty(countText)) {
            countText = "综合得分";
        }
        typedArray.recycle();
        // initPaint reads the colours, sizes and stroke width set above, so it must run after
        // them.
        initPaint();
        frontRectF = new RectF();
    }

    public void setCenterStr(String centerStr) {
        this.centerStr = centerStr;
    }

    /**
     * Both measure specs are ignored: the view always asks for its diameter plus padding, whatever
     * the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        frontX = paddingLeft + outsideRadius;
        int paddingTop = getPaddingTop();
        frontY = paddingTop + outsideRadius;
        // Insets the arc rectangle by half the stroke so the ring's outer edge lands on
        // outsideRadius: with 120 and 20, temp is 110 and the 20 px stroke spans radii 100 to 120.
        // Integer division drops the half pixel of an odd width.
        int temp = outsideRadius - roundWidth / 2;
        frontRectF.left = frontX - temp;
        frontRectF.top = frontY - temp;
        frontRectF.right = frontX + temp;
        frontRectF.bottom = frontY + temp;
        int paddingRight = getPaddingRight();
        int width = outsideRadius * 2 + paddingLeft + paddingRight;
        int paddingBottom = getPaddingBottom();
        int height = outsideRadius * 2 + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
    }

    private void initPaint() {
        frontCirclePaint = new Paint();
        // 抗锯齿
        frontCirclePaint.setAntiAlias(true);
        //防抖动
        frontCirclePaint.setDither(true);
        // 实心
        frontCirclePaint.setStyle(Paint.Style.FILL);
        // 中间背景色
        frontCirclePaint.setColor(centerBackgroundColor);
        forntArcPaint = new Paint();
        // 抗锯齿
        forntArcPaint.setAntiAlias(true);
        //防抖动
        forntArcPaint.setDither(true);
        // 空心
        forntArcPaint.setStyle(Paint.Style.STROKE);
        // 圆环宽度
        forntArcPaint.setStrokeWidth(roundWidth);
        // 文字画笔
        frontTextPaint = new Paint();
        // 抗锯齿
        frontTextPaint.setAntiAlias(true);
        //防抖动
        frontTextPaint.setDither(true);
        // 文字颜色
        frontTextPaint.setColor(textColor);
        // 文字大小
        frontTextPaint.setTextSize(textSize);
        // 绘制中心
        frontTextPaint.setTextAlign(Paint.Align.CENTER);
        // Only API 26 and later load the bundled Roboto Medium font; older versions keep the
        // paint's default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置字体
            Typeface typeface = getResources().getFont(R.font.roboto_medium);
            frontTextPaint.setTypeface(typeface);
        }

        // 文字画笔
        frontTextPaint2 = new Paint();
        // 抗锯齿
        frontTextPaint2.setAntiAlias(true);
        //防抖动
        frontTextPaint2.setDither(true);
        // 文字大小
        frontTextPaint2.setTextSize(textSize2);
        // 文字颜色
        frontTextPaint2.setColor(textColor);
        // 绘制中心
        frontTextPaint2.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制内圆
        canvas.drawCircle(frontX, frontY, innerRadius, frontCirclePaint);
        // The shader and stroke cap set in a previous frame stay on the paint, so the shader is
        // cleared first to let the background ring use its plain colour.
        if (forntArcPaint != null) {
            //清除渐变
            forntArcPaint.setShader(null);
            // 第一步，绘制一个没有进度的圆环
            forntArcPaint.setColor(roundBackgroundColor);
            canvas.drawArc(frontRectF, 0, 360, false, forntArcPaint);
            // At zero or below only the disc and the empty ring are drawn: no arc, number, caption
            // or icon.
            if (frontProgress > 0) {
                //进度颜色非白色时才显示渐变
                if (roundProgressColor != getResources().getColor(R.color.white)) {
                    // A set shader overrides the paint colour, so the gradient replaces
                    // roundProgressColor; the white default keeps a plain white arc.
                    forntArcPaint.setShader(linearGradient);
                }
                forntArcPaint.setStrokeCap(Paint.Cap.ROUND);
                // 第二步，绘制进度
                forntArcPaint.setColor(roundProgressColor);
                // Integer math truncates the angle: min 0, max 100 and progress 37 give 13320 /
                // 100 = 133 degrees. maxProgress equal to minProgress makes this divide by zero
                // and throw ArithmeticException.
                int sweepAngle = 360 * (frontProgress - minProgress) / (maxProgress - minProgress);
                canvas.drawArc(frontRectF, startAngle, sweepAngle, false, forntArcPaint);
                // 第三步：绘制文字
                String text = String.valueOf(frontProgress);
                if (typeface != null) {
                    frontTextPaint.setTypeface(typeface);
                }
                // The size is set on every frame because the level branch leaves the title size on
                // the shared paint.
                if (!TextUtils.isEmpty(levelText)) {
                    text = levelText;
                    frontTextPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textSize_title));
                } else {
                    frontTextPaint.setTextSize(textSize);
                }
                Paint.FontMetrics fontMetrics = frontTextPaint.getFontMetrics();
                // top is negative and bottom positive, e.g. -40 and 10 become -52 and 22; the 12
                // px widening cancels in their sum, so it leaves the baseline alone and only
                // pushes the caption and icon further out.
                float top = fontMetrics.top - 12;
                float bottom = fontMetrics.bottom + 12;
                // Centres the metric box on frontY: frontY + 26 - 11 = frontY + 15, the same as
                // with unwidened metrics; the caption then sits at frontY + 15 + 22 + 18 = frontY
                // + 55.
                float circleBar2Y = frontY - top / 2 - bottom / 2; // 计算baseline
                // 绘制文字
                canvas.drawText(text, frontX, circleBar2Y, frontTextPaint);
                // 第二排描述文字
                canvas.drawText(countText, frontX, circleBar2Y + bottom + 18, frontTextPaint2);
                // The icon's bottom edge lands at baseline + top + 6, here frontY + 15 - 52 + 6 =
                // frontY - 31, which is 6 px above the unwidened text top. The alpha of
                // frontTextPaint also applies to the bitmap.
                if (frontBitmap != null) {
                    canvas.drawBitmap(frontBitmap, frontX - frontBitmap.getWidth() / 2,
                        circleBar2Y - frontBitmap.getHeight() + top + 6, frontTextPaint);
                }
            }
        } else {
            LogUtil.e(TAG, "the arcPaint is null.");
        }
    }

    /**
     * Rebuilt from frontRectF on each size change; the gradient runs from the rectangle's top-left
     * to its bottom-right corner and is clamped beyond it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int start_color = Color.parseColor("#FF5052");
        int end_color = Color.parseColor("#FF47A8");
        linearGradient = new LinearGradient(frontRectF.left, frontRectF.top, frontRectF.right, frontRectF.bottom,
            start_color, end_color, Shader.TileMode.CLAMP);
    }

    /**
     * 设置进度
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */

    public void setFrontProgress(int progress) {
        // Only the upper bound is checked, against the current maxProgress, so a larger maximum
        // must be set with setMaxProgress before passing a larger value.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.frontProgress = progress;
        postInvalidate();
    }


    /**
     * Stored without a redraw; like the other setters below it shows on the next draw, e.g. after
     * setFrontProgress.
     */
    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    /**
     * 设置最大的进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * 设置对应字体
     */
    public void setTextTypeface(Typeface typeface) {
        // When non-null, onDraw puts it on the number paint each frame; null keeps whatever
        // typeface the paint already has.
        this.typeface = typeface;
    }

}
