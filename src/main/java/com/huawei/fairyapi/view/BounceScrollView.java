/*
 * Adds an elastic pull to a vertical scroll view: while the view sits at its top or bottom scroll
 * limit, a drag shifts the first child by half the finger movement, and on release the child
 * animates back. onFinishInflate caches that child, and onTouchEvent passes each event to
 * handleTouchEvent before normal scrolling. layoutPosition keeps the child's resting bounds from
 * the first shift until the release restores them.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.huawei.commoblib.util.LogUtil;

/**
 * BounceScrollView
 */
public class BounceScrollView extends ScrollView {
    private static final int INT_2 = 2;

    private static final int INT_200 = 200;

    /**
     * Y of the previous move event; ACTION_DOWN does not set it, which is why the first move's
     * delta is dropped.
     */
    private float lastY;

    private Rect layoutPosition = new Rect();

    private View childView;

    /**
     * False until the first move of a gesture, which only records lastY; ACTION_UP resets it.
     */
    private boolean isCalculate = false;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            this.childView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.childView != null) {
            handleTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performClick();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 执行点击
     *
     * @return true
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float preY = this.lastY;
                float nowY = event.getY();
                // Positive when the finger moves up: lastY 500 and nowY 460 give 40, which raises
                // the child by 40 / 2 = 20 px.
                int deltaY = (int) (preY - nowY);
                if (!isCalculate) {
                    deltaY = 0;
                }
                this.lastY = nowY;
                if (isNeedMove()) {
                    // These locals hold the child's left, top, right and bottom edges in that
                    // order, which is the order Rect.set and layout take.
                    int top = this.childView.getLeft();
                    int bottom = this.childView.getTop();
                    int right = this.childView.getRight();
                    int left = this.childView.getBottom();
                    // Only the first shift of a gesture is recorded, so later moves do not
                    // overwrite the resting bounds.
                    if (this.layoutPosition.isEmpty()) {
                        this.layoutPosition.set(top, bottom, right, left);
                    }
                    this.childView.layout(top, bottom - deltaY / INT_2, right, left - deltaY / INT_2);
                }
                isCalculate = true;
                break;
            case MotionEvent.ACTION_UP:
                if (needAnimation()) {
                    startAnimation();
                }
                isCalculate = false;
                break;
            default:
                LogUtil.i("default", new Object[]{"default"});
                break;
        }
    }

    private boolean isNeedMove() {
        // A 1500-px child in a 1000-px view gives 500, so only scrollY 0 or 500 lets the child
        // move.
        int offset = this.childView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    private boolean needAnimation() {
        return !this.layoutPosition.isEmpty();
    }

    private void startAnimation() {
        // Uses the child's current top as fromYDelta and its recorded top as toYDelta over 200 ms,
        // while the next line lays the child back at once; clearing the rect stops a repeat
        // restore on the next release.
        TranslateAnimation ta = new TranslateAnimation(0.0F, 0.0F, this.childView.getTop(), this.layoutPosition.top);
        ta.setDuration(200L);
        this.childView.startAnimation(ta);
        this.childView.layout(this.layoutPosition.left, this.layoutPosition.top, this.layoutPosition.right, this.layoutPosition.bottom);
        this.layoutPosition.setEmpty();
    }
}
