/*
 * Pairs the feed screen with its presenter. The presenter loads pages and watches the network, and
 * the screen receives loaded pages, failures and network changes.
 */
package com.huawei.mirror.discover.video.smallvideo.player;

import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;

import java.util.List;

/**
 * The feed screen and the presenter that loads its pages.
 */
public interface SmallVideoPlayerContract {
    /**
     * Called by the presenter on the main thread. loadMore tells whether the videos add to the
     * list or replace it.
     */
    interface View {
        void showLoadedVideos(List<NewsModel> videos, boolean loadMore);

        void showLoadedFailed(int errorCode, boolean isLoadMore);

        void onTips();

        void wlanStateChanged();
    }

    /**
     * isLoading lets the screen skip asking again while a page is in flight.
     */
    interface Presenter {
        boolean isLoading();

        void refreshVideos();

        void loadMoreVideos();

        void registerWlanStateListener();

        void unregisterWlanStateListener();

        /**
         * isStop and isSeek tell why the current video stopped being watched.
         */
        void sendVideoNotPlayFeedback(SmallVideoPlayerAdapter adapter, boolean isStop, boolean isSeek);

        void onDestroy();
    }
}
