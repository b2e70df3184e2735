/*
 * Widens the line's font metrics to fit the drawable around the text's vertical centre, and then
 * draws it centred between the line's top and bottom.
 */
package com.huawei.ai.view.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line it sits in, instead of on the baseline.
 */
public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // For example, with ascent -20, descent 5 and a drawable 40 high: the font height is
            // 25, the centre is -8, the ascent becomes -28 and the descent 12.
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int center = fontMetrics.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontMetrics.ascent, center - rect.height() / 2);
            fm.descent = Math.max(fontMetrics.descent, center + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width reported is bounds.right, so the drawable's bounds must be set before the span
        // is used and should start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
        Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, with top 0, bottom 30 and a drawable 20 high, it is shifted down 5.
        int transY = (top + bottom - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
