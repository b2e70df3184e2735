/*
 * Draws the chart by hand on the canvas. The public setters copy the data, rebuild the
 * accessibility text and request a redraw. onDraw maps each point into a padded plot area. It
 * draws the limit line first, then the dots and labels, then the connecting path.
 */
package com.huawei.fairy.history.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Line chart of scores: one point per entry (x = index, y = score), the x labels under the points
 * and a dashed limit line (the average score). Scores run from 0 to 100.
 */
public class ResultLineChart extends View {
    /**
     * Top of the y axis. A score of 100 or more sits on the plot's top edge.
     */
    private static final float MAX_SCORE = 100f;

    private final List<String> xLabels = new ArrayList<>();
    private final List<Entry> points = new ArrayList<>();
    /**
     * -1 means no limit line. Any negative value hides it, both in the drawing and in the
     * description.
     */
    private int limitValue = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ResultLineChart(Context context) {
        this(context, null);
    }

    public ResultLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are given in dp and scaled by density. For example, at density 3 the line is 6 px wide
     * and the text is 33 px.
     */
    public ResultLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(0xE0, 0x5A, 0x7A));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.rgb(0xE0, 0x5A, 0x7A));
        limitPaint.setColor(Color.GRAY);
        limitPaint.setStyle(Paint.Style.STROKE);
        limitPaint.setStrokeWidth(density);
        // Dashes and gaps are 4 dp each.
        limitPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows these points with these x labels (one label per point).
     */
    public void setValues(ArrayList<String> labels, ArrayList<Entry> values) {
        // Copies the contents, so later changes to the caller's lists do not reach the chart.
        // Extra labels are never drawn, and points without a label draw none.
        xLabels.clear();
        xLabels.addAll(labels);
        points.clear();
        points.addAll(values);
        updateDescription();
        invalidate();
    }

    /**
     * Draws the limit line at this score.
     */
    public void setLimitValue(int value) {
        limitValue = value;
        updateDescription();
        invalidate();
    }

    /**
     * Removes all points and labels.
     */
    public void clear() {
        xLabels.clear();
        points.clear();
        updateDescription();
        invalidate();
    }

    /**
     * What the chart shows, for accessibility: "label score" per point and the limit.
     */
    private void updateDescription() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            // A point with no label gets an empty one, so the description keeps one entry per
            // point.
            String label = i < xLabels.size() ? xLabels.get(i) : "";
            // Scores are rounded for the description. For example, 72.6 becomes 73.
            builder.append(label).append(' ').append(Math.round(points.get(i).getY())).append("; ");
        }
        if (limitValue >= 0) {
            builder.append(String.format(Locale.ROOT, "limit %d", limitValue));
        }
        setContentDescription(builder.toString().trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The margins are two text sizes wide. With 11 dp text at density 3 that is 66 px on the
        // left, right and bottom, and 33 px at the top.
        float padding = textPaint.getTextSize() * 2;
        float left = getPaddingLeft() + padding;
        float right = getWidth() - getPaddingRight() - padding;
        float top = getPaddingTop() + padding / 2;
        float bottom = getHeight() - getPaddingBottom() - padding;
        // Draws nothing when the margins leave no room, for example when the view is narrower than
        // the two side margins.
        if (right <= left || bottom <= top) {
            return;
        }
        if (limitValue >= 0) {
            float y = yOf(limitValue, top, bottom);
            canvas.drawLine(left, y, right, y, limitPaint);
        }
        int count = points.size();
        if (count == 0) {
            return;
        }
        // The horizontal slot comes from the entry's x, not from the loop index. With 5 points
        // over 400 px the step is 100, so x = 2 lands 200 px right of left.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            // A single point is centred horizontally.
            float x = count > 1 ? left + step * points.get(i).getX() : (left + right) / 2;
            float y = yOf(points.get(i).getY(), top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The dot radius is twice the line width, 4 dp.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, pointPaint);
            if (i < xLabels.size()) {
                // Labels sit three quarters of the bottom margin below the plot, centred on the
                // point because textPaint is centre-aligned.
                canvas.drawText(xLabels.get(i), x, bottom + padding * 0.75f, textPaint);
            }
        }
        // Drawn after the loop, so the line lies on top of the dots.
        canvas.drawPath(path, linePaint);
    }

    /**
     * Maps 0 to bottom and 100 to top linearly. With top 20 and bottom 220, a score of 75 gives
     * 220 - 200 * 0.75 = 70, and 130 clamps to 20.
     */
    private static float yOf(float score, float top, float bottom) {
        float clamped = Math.max(0f, Math.min(MAX_SCORE, score));
        return bottom - (bottom - top) * clamped / MAX_SCORE;
    }
}
