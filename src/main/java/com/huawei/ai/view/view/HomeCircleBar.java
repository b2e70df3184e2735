/*
 * Draws the home-page score gauge: a filled inner disc, a full background ring and, when progress
 * is above zero, a progress arc from startAngle with a centred value, caption and icon. XML
 * attributes give sizes, colours, caption and icon, with resource defaults, and initPaint turns
 * them into four paints. onMeasure fixes the centre and the ring's rectangle, onSizeChanged builds
 * the gradient from that rectangle, and onDraw combines them with the current progress. Setters
 * only store state; setProgress also schedules the redraw, while the others wait for the next
 * draw.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.ai.R;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;

/**
 * 首页自定义圆形进度条
 *
 */

public class HomeCircleBar extends View {
    private static final String TAG = "HomeCircleBar";
    private Paint textPaint; // 文字画笔
    private Paint textPaint2; // 文字画笔
    private Paint arcPaint; // 圆环画笔
    private Paint circlePaint; // 中心圆画笔
    private int textColor; // 文字颜色
    private Typeface typeface;
    private String countText; // 描述文字
    private int roundBackgroundColor; // 圆环背景颜色
    private int roundProgressColor; // 圆环进度的颜色
    private int centerBackgroundColor; // 中心背景色
    private int textSize; // 文字大小
    private int roundWidth; // 圆环宽度
    private int innerRadius; // 内圆半径（永远不变）
    private int maxProgress; // 最大进度
    private int progress; // 当前进度
    /**
     * Bounds of the ring stroke's centre line, set in onMeasure and used by both arcs and the
     * gradient.
     */
    private RectF homeRectF;
    private float homeX;
    private float homeY;
    private int outsideRadius; // 整个圆环的半径
    private int startAngle; // 开始角度
    private Bitmap bitmap; // 圆内中心图片
    private LinearGradient linearGradient;
    /**
     * Lower end of the scale; starts at 0 and is only changed through setMinProgress.
     */
    private int minProgress;
    private int textSize2;
    /**
     * When non-empty, replaces the numeric progress as the centre text, drawn at the title size.
     */
    private String centerStr;

    public HomeCircleBar(Context context) {
        this(context, null);
    }

    public HomeCircleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCircleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCircleBar);
        roundBackgroundColor =
            typedArray.getColor(R.styleable.HomeCircleBar_roundBackgroundColor,
                getResources().getColor(R.color.grey));
        roundProgressColor =
            typedArray.getColor(R.styleable.HomeCircleBar_roundProgressColor,
                getResources().getColor(R.color.white));
        centerBackgroundColor =
            typedArray.getColor(R.styleable.HomeCircleBar_centerBackgroundColor, Color.WHITE);
        textColor =
            typedArray.getColor(R.styleable.HomeCircleBar_textColor,
                getResources().getColor(R.color.textIntegralScoreColor));
        textSize =
            typedArray.getDimensionPixelOffset(R.styleable.HomeCircleBar_textSize,
                getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        textSize2 =
            typedArray.getDimensionPixelOffset(R.styleable.HomeCircleBar_textSize2,
                getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size2));
        roundWidth =
            typedArray.getDimensionPixelOffset(R.styleable.HomeCircleBar_roundWidth,
                getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius =
            typedArray.getDimensionPixelOffset(R.styleable.HomeCircleBar_innerRadius,
                getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        countText = typedArray.getString(R.styleable.HomeCircleBar_countText);
        // E.g. innerRadius 100 and roundWidth 20 give outsideRadius 120, which sets the measured
        // size.
        outsideRadius = innerRadius + roundWidth;
        maxProgress = typedArray.getInt(R.styleable.HomeCircleBar_max, 100);
        startAngle = typedArray.getInt(R.styleable.HomeCircleBar_startAngle, 0);
        Drawable drawable = typedArray.getDrawable(R.styleable.HomeCircleBar_iconBitmap);
        // A missing attribute gives null and a non-bitmap drawable fails the instanceof test; both
        // fall back to the bundled image.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.composite_score_img);
        }
        if (TextUtils.isEmpty(countText)) {
            // The default caption comes from a string resource, read through the context
            // CommonUtil returns rather than the view's own.
            countText = CommonUtil.getContext().getString(R.string.together_score_str);
        }
        typedArray.recycle();
        // initPaint reads the colours, sizes and stroke width set above, so it must run after
        // them.
        initPaint();
        homeRectF = new RectF();
    }

    /**
     * Stored without a redraw; null or empty brings back the numeric progress on the next draw.
     */
    public void setCenterStr(String centerStr) {
        this.centerStr = centerStr;
    }

    private void initPaint() {
        circlePaint = new Paint();
        // 抗锯齿
        circlePaint.setAntiAlias(true);
        //防抖动
        circlePaint.setDither(true);
        // 实心
        circlePaint.setStyle(Paint.Style.FILL);
        // 中间背景色
        circlePaint.setColor(centerBackgroundColor);
        arcPaint = new Paint();
        // 抗锯齿
        arcPaint.setAntiAlias(true);
        //防抖动
        arcPaint.setDither(true);
        // 空心
        arcPaint.setStyle(Paint.Style.STROKE);
        // 圆环宽度
        arcPaint.setStrokeWidth(roundWidth);
        // 文字画笔
        textPaint = new Paint();
        // 抗锯齿
        textPaint.setAntiAlias(true);
        //防抖动
        textPaint.setDither(true);
        // 文字颜色
        textPaint.setColor(textColor);
        // 文字大小
        textPaint.setTextSize(textSize);
        // 绘制中心
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Bold is the default; a typeface from setTextTypeface replaces it on each draw.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 文字画笔
        textPaint2 = new Paint();
        // 抗锯齿
        textPaint2.setAntiAlias(true);
        //防抖动
        textPaint2.setDither(true);
        // 文字大小
        textPaint2.setTextSize(textSize2);
        // 文字颜色
        textPaint2.setColor(textColor);
        // 绘制中心
        textPaint2.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Both measure specs are ignored; the view always asks for its diameter plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        homeX = paddingLeft + outsideRadius;
        int paddingTop = getPaddingTop();
        homeY = paddingTop + outsideRadius;
        // Insets by half the stroke so the ring's outer edge sits on outsideRadius: 120 and 20
        // give temp 110, and the stroke spans radii 100 to 120. An odd width loses half a pixel to
        // integer division.
        int temp = outsideRadius - roundWidth / 2;
        homeRectF.left = homeX - temp;
        homeRectF.top = homeY - temp;
        homeRectF.right = homeX + temp;
        homeRectF.bottom = homeY + temp;
        int paddingRight = getPaddingRight();
        int width = outsideRadius * 2 + paddingLeft + paddingRight;
        int paddingBottom = getPaddingBottom();
        int height = outsideRadius * 2 + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
    }

    /**
     * Built from homeRectF, which onMeasure has already filled; the gradient runs from the
     * rectangle's top-left to bottom-right and is clamped beyond it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int start_color = Color.parseColor("#FF5052");
        int end_color = Color.parseColor("#FF47A8");
        linearGradient = new LinearGradient(homeRectF.left, homeRectF.top, homeRectF.right, homeRectF.bottom,
            start_color, end_color, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制内圆
        canvas.drawCircle(homeX, homeY, innerRadius, circlePaint);
        // The shader and round cap from a previous frame persist on the paint, so the shader is
        // cleared before the plain-colour background ring.
        if (arcPaint != null) {
            //清除渐变
            arcPaint.setShader(null);
            // 第一步，绘制一个没有进度的圆环
            arcPaint.setColor(roundBackgroundColor);
            canvas.drawArc(homeRectF, 0, 360, false, arcPaint);
            // At zero or below only the disc and empty ring appear; the arc, text, caption and
            // icon are all skipped.
            if (progress > 0) {
                //进度颜色非白色时才显示渐变
                if (roundProgressColor != getResources().getColor(R.color.white)) {
                    // A set shader overrides the paint colour, so any non-white progress colour is
                    // replaced by the gradient.
                    arcPaint.setShader(linearGradient);
                }
                arcPaint.setStrokeCap(Paint.Cap.ROUND);
                // 第二步，绘制进度
                arcPaint.setColor(roundProgressColor);
                // Truncating integer math: min 0, max 100 and progress 37 give 133 degrees. Equal
                // maxProgress and minProgress divide by zero and throw ArithmeticException.
                int sweepAngle = 360 * (progress - minProgress) / (maxProgress - minProgress);
                canvas.drawArc(homeRectF, startAngle, sweepAngle, false, arcPaint);
                // 第三步：绘制文字
                String text = String.valueOf(progress);
                if (typeface != null) {
                    textPaint.setTypeface(typeface);
                }
                // Reset on every frame because the centerStr branch leaves the title size on the
                // shared paint.
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                // Centres the metric box on homeY: top -40 and bottom 10 give homeY + 20 - 5 =
                // homeY + 15; the caption then sits at homeY + 43 and the icon's bottom edge at
                // homeY + 15 - 40 + 6 = homeY - 19.
                float circleBar2Y = homeY - top / 2 - bottom / 2; // 计算baseline
                // The metrics above were read at the configured text size. The title-size text is
                // placed with fixed nudges instead: the baseline moves 8 px up, the label 6 px lower
                // and the image 14 px lower.
                if (!TextUtils.isEmpty(centerStr)) {
                    // With those example metrics the text baseline becomes homeY + 7, the caption
                    // homeY + 41 and the icon's bottom edge homeY - 13.
                    text = centerStr;
                    textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textSize_title));
                    top += 14;
                    bottom += 6;
                    circleBar2Y -= 8;
                }
                // 绘制文字
                canvas.drawText(text, homeX, circleBar2Y, textPaint);
                // 第二排描述文字
                canvas.drawText(countText, homeX, circleBar2Y + bottom + 18, textPaint2);
                // Centred horizontally, with its bottom edge 6 px below baseline + top; the alpha
                // of textPaint also applies to the bitmap.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, homeX - bitmap.getWidth() / 2, circleBar2Y - bitmap.getHeight() + top + 6,
                        textPaint);
                }
            }
        } else {
            LogUtil.e(TAG, "the arcPaint is null.");
        }
    }

    /**
     * 设置进度
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */

    public void setProgress(int progress) {
        // Only the upper bound is checked, against the current maxProgress, so raise the maximum
        // with setMaxProgress first.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 设置最大的进度
     */
    public void setMaxProgress(int maxProgress) {
        // Stored without a redraw, as is the minimum below; the new scale shows on the next draw,
        // e.g. after setProgress.
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * 设置对应字体
     */
    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

}
