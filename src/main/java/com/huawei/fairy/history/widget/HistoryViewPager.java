/*
 * Keeps horizontal swipes in the pager and lets vertical ones go to the parent. Every touch passes
 * through dispatchTouchEvent, which on each move compares the step since the previous event and
 * sets the parent's permission to intercept before normal pager dispatch.
 */
package com.huawei.fairy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.commoblib.util.LogUtil;

/**
 * viewpager,设置触摸事件和手势冲突
 *
 */
public class HistoryViewPager extends ViewPager {
    /**
     * Last raw touch position, set on ACTION_DOWN and on every ACTION_MOVE so the next move
     * measures its step from here.
     */
    private static final String TAG = "HistoryViewPager";
    private int lastX = -1;
    private int lastY = -1;

    public HistoryViewPager(Context context) {
        super(context);
    }

    public HistoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int intX = (int) ev.getRawX();
        int intY = (int) ev.getRawY();
        ViewParent parent = getParent();
        // Only ACTION_DOWN and ACTION_MOVE change the intercept flag; other actions, such as up or
        // cancel, leave it as it is.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                parent.requestDisallowInterceptTouchEvent(true);
                lastX = intX;
                lastY = intY;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = intX - lastX;
                int deltaY = intY - lastY;
                // Example: a move from (100, 200) to (103, 210) gives 3 against 10, so the parent
                // may take the vertical scroll; equal steps stay with the pager.
                if (Math.abs(deltaX) + 0 < Math.abs(deltaY) + 0) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastX = intX;
                lastY = intY;
                break;
            default:
                break;
        }
        // An IllegalArgumentException from the pager's dispatch is logged, and the event is
        // reported as unhandled instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }
}
