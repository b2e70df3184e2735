/*
 * A RecyclerView that passes scroll-state changes, vertical scroll steps and raw touch events to
 * optional listeners, adding a target position to each scroll callback. The target is the first
 * visible item from a LinearLayoutManager, moved on by one when that item is not fully visible.
 * Each setter replaces the single listener it holds.
 */
package com.huawei.mirror.discover.video.smallvideo.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commonlib.util.LogUtil;

/**
 * ShortVideoRecyclerView
 * 视频RecyclerView
 */
public class VideoRecyclerView extends RecyclerView {

    private static final String TAG = "ShortVideoRecyclerView";

    private ScrolledListener mScrolledListener;

    private TouchListener mTouchListener;

    /**
     * 构造函数
     *
     * @param context
     */
    public VideoRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public VideoRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public VideoRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在滚动状态改变的时候调用此方法
     *
     * @param state The new scroll state for this RecyclerView
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mScrolledListener != null) {
            // The state is passed on exactly as RecyclerView reports it.
            mScrolledListener.onScrollStateChanged(state, getTargetViewPosition());
        }
    }

    /**
     * 在滚动的时候调用此方法
     *
     * @param dx The amount of horizontal scroll
     * @param dy The amount of vertical scroll
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Scroll steps with no vertical movement (dy of 0) are not reported.
        if (dy != 0 && mScrolledListener != null) {
            mScrolledListener.onScrolled(getTargetViewPosition(), dy);
        }
    }

    /**
     * 在触摸的时候调用此方法
     *
     * @param event The motion event.
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mTouchListener != null) {
            // The listener sees each event before the RecyclerView handles it, but cannot consume
            // it; the return value always comes from super.
            mTouchListener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取目标view位置
     *
     * @return
     */
    private int getTargetViewPosition() {
        // Stays 0 when the layout manager is not a LinearLayoutManager.
        int first = 0;
        View targetView = null;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            first = linearLayoutManager.findFirstVisibleItemPosition();
            targetView = linearLayoutManager.findViewByPosition(first);
        }

        if(targetView != null) {
            Rect rect = new Rect();
            targetView.getLocalVisibleRect(rect);
            // Example: a page 1920 pixels tall whose visible rect runs from 600 to 1920 shows 1320
            // pixels, less than 1920, so the target becomes first + 1; a fully visible page keeps
            // first.
            if (rect.bottom - rect.top < targetView.getHeight()) {
                first += 1;
            }
        }
        LogUtil.i(TAG, "getTargetViewPosition first: " + first);
        return first;
    }

    /**
     * 设置滑动监听
     *
     * @param scrolledListener
     */
    public void setOnScrolledListener(ScrolledListener scrolledListener) {
        this.mScrolledListener = scrolledListener;
    }

    /**
     * 设置触摸监听
     *
     * @param touchListener
     */
    public void setOnTouchListener(TouchListener touchListener) {
        // Takes a TouchListener rather than View.OnTouchListener, so it overloads View's setter
        // instead of replacing it, and any View touch listener set separately stays in place.
        this.mTouchListener = touchListener;
    }

    /**
     * 滑动状态相关变化接口
     */
    public interface ScrolledListener {
        /**
         * 当滚动状态改变回调
         *
         * @param state
         * @param position
         */
        void onScrollStateChanged(int state, int position);

        /**
         * 当滑动时回调
         *
         * @param position
         * @param dy
         */
        void onScrolled(int position, int dy);
    }

    /**
     * 触摸相关接口
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
