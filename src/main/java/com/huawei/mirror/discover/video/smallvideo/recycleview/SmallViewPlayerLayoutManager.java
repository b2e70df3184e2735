/*
 * A LinearLayoutManager, vertical by default, paired with a PagerSnapHelper so each scroll settles
 * on a single page, and turning RecyclerView events into OnSmallVideoPlayerPagerListener
 * callbacks. Attaching to a RecyclerView installs the snap helper and a child attach listener.
 * When scrolling stops, it reports the snapped position and whether that position is the last
 * item; child attach and detach report init-complete and page release. Until
 * setOnViewPagerListener is called, these events go unreported.
 */
package com.huawei.mirror.discover.video.smallvideo.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.commonlib.util.LogUtil;

/**
 * SmallViewPlayerLayoutManager
 * 短视频布局管理
 */
public class SmallViewPlayerLayoutManager extends LinearLayoutManager {

    private static final String TAG = "SmallViewPlayerLayoutManager";

    private RecyclerView mRecyclerView;

    private PagerSnapHelper mPagerSnapHelper;

    private OnSmallVideoPlayerPagerListener mOnSmallVideoPlayerPagerListener;

    /**
     * Last scroll delta in either direction; it is only written and logged here.
     */
    private int mDrift;//位移

    public SmallViewPlayerLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public SmallViewPlayerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        // Created once per manager and attached to the RecyclerView in onAttachedToWindow.
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        this.mRecyclerView = view;
        // Removing before adding means a second attach does not register the listener twice, which
        // would send every callback twice.
        this.mRecyclerView.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        this.mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // Requires exactly one child view, meaning a page fully settled; while two pages are
            // partly on screen nothing is reported. Example: with 10 items snapped on index 9,
            // isEnd is true.
            if (mOnSmallVideoPlayerPagerListener != null && getChildCount() == 1) {
                mOnSmallVideoPlayerPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }

    }

    @Override
    public int scrollVerticallyBy(int dY, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.mDrift = dY;
        LogUtil.i(TAG, "scrollHorizontallyBy mDrift dY: " + mDrift);
        return super.scrollVerticallyBy(dY, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dX, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.mDrift = dX;
        LogUtil.i(TAG, "scrollHorizontallyBy mDrift dX: " + mDrift);
        return super.scrollHorizontallyBy(dX, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires whenever a child attaches while the child count is 1, which includes the first
            // page at initial layout.
            if (mOnSmallVideoPlayerPagerListener != null && getChildCount() == 1) {
                mOnSmallVideoPlayerPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Only item views whose root is a RelativeLayout count as pages; isNext is always
            // reported as true.
            if (mOnSmallVideoPlayerPagerListener != null && view instanceof RelativeLayout) {
                mOnSmallVideoPlayerPagerListener.onPageRelease(true, getPosition(view));
            }

        }
    };

    /**
     * 设置滚动监听
     *
     * @param onSmallVideoPlayerPagerListener
     */
    public void setOnViewPagerListener(OnSmallVideoPlayerPagerListener onSmallVideoPlayerPagerListener) {
        this.mOnSmallVideoPlayerPagerListener = onSmallVideoPlayerPagerListener;
    }
}
