/*
 * Holds one shared list of video addresses to fetch ahead: the next two items after the current
 * play position that have a video address. Callers rebuild the list with addPreloaderCache when
 * the position or the list changes. They pause and resume around the feed's visibility, and clear
 * it when it is turned off. Every method is synchronized on the one instance.
 */
package com.huawei.mirror.discover.video.smallvideo.preloader;

import android.text.TextUtils;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.model.NewsModel;
import com.huawei.mirror.discover.video.smallvideo.recycleview.SmallVideoPlayerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the addresses of the videos next in line after the current one, to be fetched ahead;
 * paused while the feed is not shown and cleared when it is switched off.
 */
public final class SmallVideoPlayerPreloader {
    private static final String TAG = "SmallVideoPlayerPreloader";

    /**
     * How many addresses are kept ahead of the current video.
     */
    private static final int PRELOAD_COUNT = 2;

    private static final SmallVideoPlayerPreloader INSTANCE = new SmallVideoPlayerPreloader();

    private final List<String> mPreloadUrls = new ArrayList<>();

    private boolean mPaused = false;

    private SmallVideoPlayerPreloader() {
    }

    public static SmallVideoPlayerPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds the list from scratch each call, scanning forward from the item after the current
     * one. Items without a video address, such as ads, are skipped and do not use up a slot.
     * Example: current 4, item 5 without an address, 6 and 7 with addresses gives the addresses of
     * 6 and 7.
     */
    public synchronized void addPreloaderCache(SmallVideoPlayerAdapter adapter) {
        if (adapter == null) {
            return;
        }
        mPreloadUrls.clear();
        int start = adapter.getCurPlayPosition() + 1;
        for (int i = start; i < adapter.getModelListSize() && mPreloadUrls.size() < PRELOAD_COUNT; i++) {
            NewsModel model = adapter.getNewsModel(i);
            if (model != null && !TextUtils.isEmpty(model.getVideoUrl())) {
                mPreloadUrls.add(model.getVideoUrl());
            }
        }
        LogUtil.i(TAG, "addPreloaderCache " + mPreloadUrls + (mPaused ? " (paused)" : ""));
    }

    public synchronized void pausePreloaderCacheTask() {
        mPaused = true;
    }

    public synchronized void resumePreloaderCacheTask() {
        mPaused = false;
    }

    /**
     * Empties the list. The paused flag is left as it is.
     */
    public synchronized void clearPreloaderTask() {
        mPreloadUrls.clear();
    }
}
