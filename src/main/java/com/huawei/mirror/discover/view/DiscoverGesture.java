/*
 * Turns a stream of touch events into a downward pull for the listener. onTouchEvent records the
 * down point and starts a scroll only once the finger has gone down past the touch slop, and more
 * down than sideways. While scrolling, each move reports both the step since the previous event
 * and the total since the down point. On release, the velocity gathered over the whole gesture
 * decides whether a fling comes before the end call. The caller must feed every event of the
 * gesture in order, starting with ACTION_DOWN.
 */
package com.huawei.mirror.discover.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Detects a vertical pull-down: once a finger moves down further than the touch slop (more down
 * than sideways), the listener gets the start, each move with the distance since the last move and
 * the total since the start, a fling if the finger leaves fast enough, and the end.
 */
public class DiscoverGesture {
    private final DiscoverGestureListener mListener;

    /**
     * Scaled touch slop in pixels; a pull starts only when the total downward travel exceeds it.
     */
    private final int mTouchSlop;

    private final int mMinFlingVelocity;

    private final int mMaxFlingVelocity;

    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so each gesture's
     * velocity comes only from its own events.
     */
    private VelocityTracker mVelocityTracker;

    private float mDownX;

    private float mDownY;

    /**
     * Position at the previous event, so onScroll gets per-event steps; reset to the down point on
     * ACTION_DOWN.
     */
    private float mLastX;

    private float mLastY;

    /**
     * Once true, every move is forwarded, even if the finger later returns above the down point.
     */
    private boolean mIsScrolling = false;

    public interface DiscoverGestureListener {
        void onScrollStart();

        /**
         * dx and dy are since the previous event, totalDx and totalDy since the down point; the
         * returned value is ignored here.
         */
        boolean onScroll(float dx, float dy, float totalDx, float totalDy);

        void onScrollEnd(boolean isCancel);

        boolean onFling(int velocityX, int velocityY);
    }

    public DiscoverGesture(Context context, DiscoverGestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the deltas unaffected when the view moves with the
                // drag.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mLastX = mDownX;
                mLastY = mDownY;
                mIsScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float totalDx = event.getRawX() - mDownX;
                float totalDy = event.getRawY() - mDownY;
                // Only a downward pull qualifies, because totalDy must be positive. With a slop of
                // 8, a total of (5, 10) starts a scroll, while (12, 10) and (0, -20) do not.
                if (!mIsScrolling && totalDy > mTouchSlop && Math.abs(totalDy) > Math.abs(totalDx)) {
                    mIsScrolling = true;
                    mListener.onScrollStart();
                }
                if (mIsScrolling) {
                    // The first forwarded step comes in the same event as onScrollStart, measured
                    // from the previous event rather than from the slop point.
                    mListener.onScroll(event.getRawX() - mLastX, event.getRawY() - mLastY, totalDx, totalDy);
                }
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsScrolling) {
                    // A units value of 1000 gives pixels per second, clamped to the maximum fling
                    // speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    boolean isCancel = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    // Only the size of the vertical speed is checked, so a fast flick back upward
                    // also fires onFling; a cancel never flings.
                    if (!isCancel && Math.abs(velocityY) > mMinFlingVelocity) {
                        mListener.onFling(velocityX, velocityY);
                    }
                    // Cleared before onScrollEnd, so isScrolling() already reads false inside that
                    // callback.
                    mIsScrolling = false;
                    mListener.onScrollEnd(isCancel);
                }
                // Recycled even when no scroll started, so the next event obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
    }
}
