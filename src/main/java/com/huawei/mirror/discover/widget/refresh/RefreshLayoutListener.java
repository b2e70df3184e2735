package com.huawei.mirror.discover.widget.refresh;

/**
 * Told when the user pulls the list down to refresh it, or up at its end to load more.
 */
public interface RefreshLayoutListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
