/*
 * Footer row that shows one of three load-more states, loading, retry or no more, chosen by an
 * integer state bound as its data. initItemView inflates the footer layout and caches the three
 * containers, and refreshHolderView hides all three before showing at most one.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.fairy.history.R;

/**
 *  加载更多ViewHolder
 */
public class LoadMoreHolder extends BaseViewHolder<Integer> {
    private static final String TAG = LoadMoreHolder.class.getSimpleName();
    /** 正在加载中 */
    public static final int LOAD_MORE_LOADING = 0;

    /** 加载失败,显示重试按钮 */
    public static final int LOAD_MORE_ERROR = 1;

    /** 没有更多 */
    public static final int LOAD_MORE_NONE = 2;

    /** 隐藏LoadMore */
    public static final int LOAD_MORE_GONE = 3;

    // 正在加载的布局
    private LinearLayout mLoading;
    private LinearLayout mRetry;
    private LinearLayout noMore;

    public LoadMoreHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void refreshHolderView(Integer loadMoreVisible) {
        mLoading.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        noMore.setVisibility(View.GONE);
        switch (loadMoreVisible) {
            case LOAD_MORE_LOADING:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_ERROR:
                mRetry.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_NONE:
                noMore.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View initItemView(Context context, ViewGroup parent) {
        View loadMoreView = LayoutInflater.from(context).inflate(R.layout.item_loadmore, parent, false);
        mLoading = loadMoreView.findViewById(R.id.item_load_more_container_loading);
        mRetry = loadMoreView.findViewById(R.id.item_load_more_container_retry);
        noMore = loadMoreView.findViewById(R.id.ll_no_more);
        return loadMoreView;
    }
}
