/*
 * Frame layout around a single content view that adds pull-to-refresh and pull-to-load-more.
 * onInterceptTouchEvent takes the gesture from the content once a vertical drag past the slop is
 * allowed in that direction. onTouchEvent then moves the content by half the finger's travel and
 * updates the header or footer text. On release, a pull past the trigger distance holds the
 * content open and calls the listener. Any other release animates the content back. The refreshing
 * and loading flags block further pulls in that direction until finishRefresh or finishLoadMore
 * clears them and close() runs.
 */
package com.huawei.mirror.discover.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.mirror.discover.R;

/**
 * Wraps the feed's list. Pulling down while the list is at its top drags it down under a header;
 * let go past the threshold, it stays open and the listener refreshes, until finishRefresh closes
 * it (after showing a text for a while, if given). Pulling up at the end of the list, when
 * load-more is on, does the same at the bottom for loading more.
 */
public class RefreshLayout extends FrameLayout {
    /**
     * The content moves half as far as the finger, so reaching the 64dp trigger takes 128dp of
     * finger travel.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Trigger distance in dp, which is also the height of the header and footer.
     */
    private static final int TRIGGER_DP = 64;

    private static final long CLOSE_DURATION = 200L;

    private final int mTouchSlop;

    /**
     * Trigger distance in pixels; for example, 64dp at density 3 gives 192px.
     */
    private final int mTriggerDistance;

    private final TextView mHeaderView;

    private final TextView mFooterView;

    /**
     * The first child at inflate; when it is null, every pull is refused and close() does nothing.
     */
    private View mContentView;

    private RefreshLayoutListener mListener;

    private boolean mLoadMoreEnabled = false;

    /**
     * Blocks new pull-downs and keeps the header visible when a close animation ends.
     */
    private boolean mIsRefreshing = false;

    /**
     * Blocks new pull-ups and keeps the footer visible when a close animation ends.
     */
    private boolean mIsLoadingMore = false;

    /**
     * Y at ACTION_DOWN in this layout's coordinates; both touch methods measure the drag from it.
     */
    private float mDownY;

    /**
     * Set in onInterceptTouchEvent; once true, this layout handles the rest of the gesture in
     * onTouchEvent.
     */
    private boolean mIsDragging = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
        mHeaderView = createIndicator(context, Gravity.TOP);
        mFooterView = createIndicator(context, Gravity.BOTTOM);
    }

    private TextView createIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerDistance, gravity);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the indicators are added, so child 0 is the inflated content and the header
        // and footer draw on top of it.
        mContentView = getChildCount() > 0 ? getChildAt(0) : null;
        addView(mHeaderView);
        addView(mFooterView);
    }

    public void setRefreshListener(RefreshLayoutListener listener) {
        mListener = listener;
    }

    public void setLoadMore(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /**
     * Closes the refresh header, showing the text first for delayMs when one is given.
     */
    public void finishRefresh(String text, long delayMs) {
        // With empty text the header keeps its previous text and the close runs at once.
        if (!TextUtils.isEmpty(text)) {
            mHeaderView.setText(text);
        }
        postDelayed(() -> {
            // Cleared only when the delayed close runs, so pull-downs stay blocked while the text
            // is shown.
            mIsRefreshing = false;
            close();
        }, TextUtils.isEmpty(text) ? 0L : delayMs);
    }

    /**
     * Closes the load-more footer; with noMore the footer says there is nothing more first.
     */
    public void finishLoadMore(boolean noMore) {
        // The no-more text appears only when a load was actually in progress.
        if (noMore && mIsLoadingMore) {
            mFooterView.setText(R.string.pull_down_refresh_no_more);
        }
        mIsLoadingMore = false;
        close();
    }

    private void close() {
        if (mContentView == null) {
            return;
        }
        // The end action hides each indicator only if its operation has not started again during
        // the animation.
        mContentView.animate().translationY(0).setDuration(CLOSE_DURATION).withEndAction(() -> {
            if (!mIsRefreshing) {
                mHeaderView.setVisibility(GONE);
            }
            if (!mIsLoadingMore) {
                mFooterView.setVisibility(GONE);
            }
        }).start();
    }

    private boolean canPullDown() {
        // When canScrollVertically(-1) is false, the list is at its top.
        return mContentView != null && !mIsRefreshing && !mContentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mContentView != null && mLoadMoreEnabled && !mIsLoadingMore && !mContentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The sign of dy picks the direction. With a slop of 8, dy 10 at the list top
                // starts a pull-down, and dy -10 at the end starts a pull-up only when load-more
                // is enabled.
                if ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp())) {
                    mIsDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the content, which then receives
        // ACTION_CANCEL.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsDragging || mContentView == null) {
            // Returning true for ACTION_DOWN keeps this view as the gesture's target when no child
            // takes it.
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        // Signed offset from the down point. For example, a 300px finger drag gives 150px, below a
        // 192px trigger, so the header shows the pull text.
        float offset = (ev.getY() - mDownY) * DRAG_RATE;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationY(offset);
                if (offset > 0) {
                    mHeaderView.setVisibility(VISIBLE);
                    mHeaderView.setText(offset >= mTriggerDistance
                            ? R.string.discover_release_to_refresh : R.string.discover_pull_to_refresh);
                } else {
                    // Any offset of zero or less shows the footer, including a pull-down dragged
                    // back above its start.
                    mFooterView.setVisibility(VISIBLE);
                    mFooterView.setText(R.string.discover_loading_more);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                boolean isCancel = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                // canPullDown is checked again on release. A 400px drag gives 200 ≥ 192, so the
                // content is held at the trigger distance while refreshing.
                if (!isCancel && offset >= mTriggerDistance && canPullDown()) {
                    mIsRefreshing = true;
                    mContentView.setTranslationY(mTriggerDistance);
                    mHeaderView.setText(R.string.discover_refreshing);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (!isCancel && offset <= -mTriggerDistance && canPullUp()) {
                    mIsLoadingMore = true;
                    mContentView.setTranslationY(-mTriggerDistance);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    // Short pulls, cancels and pulls that are no longer allowed all spring back.
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
