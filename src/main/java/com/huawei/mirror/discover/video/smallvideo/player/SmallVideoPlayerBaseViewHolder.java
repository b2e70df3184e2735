package com.huawei.mirror.discover.video.smallvideo.player;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.mirror.discover.R;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.util.TargetManager;
import com.huawei.mirror.discover.video.smallvideo.view.SmallVideoPlayerView;

/**
 * A full-screen page of the feed: the player view, its progress, the like and share buttons, and
 * the loading spinner (view id small_video_loading) shown while the video loads.
 */
public abstract class SmallVideoPlayerBaseViewHolder extends RecyclerView.ViewHolder {
    protected LinearLayout mLikeButton;

    protected SmallVideoPlayerView mSmallVideoPlayerView;

    protected TextView mCurrentDuration;

    protected SeekBar mSeekBar;

    protected int mSafeInsetsLeft;

    protected TargetManager.Target mTarget;

    private final View mLoadingView;

    public SmallVideoPlayerBaseViewHolder(View itemView) {
        super(itemView);
        mLoadingView = itemView.findViewById(R.id.small_video_loading);
    }

    /**
     * Binds the item; the safe-area rectangle, when there is one, sets the left inset.
     */
    public void onItemBindView(NewsModel newsModel, int position, int currentItem, Rect screenRect) {
        mSafeInsetsLeft = screenRect == null ? 0 : screenRect.left;
    }

    public void setTarget(TargetManager.Target target) {
        mTarget = target;
    }

    public SmallVideoPlayerView getSmallVideoPlayerView() {
        return mSmallVideoPlayerView;
    }

    public void setProgress(int current, int total) {
        if (mSeekBar != null) {
            mSeekBar.setMax(total);
            mSeekBar.setProgress(current);
        }
    }

    /**
     * Back to the cover, before playback.
     */
    public void initView() {
        if (mSmallVideoPlayerView != null) {
            mSmallVideoPlayerView.refreshUi(0);
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
    }

    public void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void hideLoadingLayout() {
        stopLoadingAnimation();
    }

    public void setNormalProgressView() {
    }

    public void setSeekProgressView() {
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public TextView getCurrentDuration() {
        return mCurrentDuration;
    }

    /**
     * Keeps the page's content clear of a navigation bar of the given height at the bottom.
     */
    public void setViewMarginWithBavBar(int navigationBarHeight) {
        itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                Math.max(0, navigationBarHeight));
    }

    public LinearLayout getShareButton() {
        return null;
    }

    public LinearLayout getLikeButton() {
        return mLikeButton;
    }

    public void setLeftAndRight(int panelState) {
    }
}
