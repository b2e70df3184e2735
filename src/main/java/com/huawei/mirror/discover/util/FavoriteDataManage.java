/*
 * Stores favourite feed videos in a private preferences file, one entry per video id holding the
 * video as Gson JSON, so favourites outlive restarts. Every method takes the Context used to open
 * that file. A missing context, video or id makes add and delete do nothing and the membership
 * check answer false.
 */
package com.huawei.mirror.discover.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.mirror.discover.model.NewsModel;

/**
 * The user's favourite videos, kept on the device in a preferences file keyed by the video's id
 * (the video itself stored as JSON), so they stay across restarts.
 */
public final class FavoriteDataManage {
    private static final String FILE_NAME = "discover_favorites";

    /**
     * Cap on the number of favourites, handed out by getMaxNumberLimit.
     */
    private static final int MAX_NUMBER_LIMIT = 500;

    private static final FavoriteDataManage INSTANCE = new FavoriteDataManage();

    private final Gson gson = new Gson();

    private FavoriteDataManage() {
    }

    public static FavoriteDataManage getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isContainsKey(Context context, NewsModel newsModel) {
        if (context == null || newsModel == null || TextUtils.isEmpty(newsModel.getNewsId())) {
            return false;
        }
        return prefs(context).contains(newsModel.getNewsId());
    }

    public void addOrUpdate(Context context, NewsModel newsModel) {
        if (context == null || newsModel == null || TextUtils.isEmpty(newsModel.getNewsId())) {
            return;
        }
        // Gson skips transient fields, so neither the resume position nor the ad is stored. A
        // second add with the same id overwrites the first entry.
        prefs(context).edit().putString(newsModel.getNewsId(), gson.toJson(newsModel)).apply();
    }

    public void delete(Context context, NewsModel newsModel) {
        if (context == null || newsModel == null || TextUtils.isEmpty(newsModel.getNewsId())) {
            return;
        }
        prefs(context).edit().remove(newsModel.getNewsId()).apply();
    }

    public int getCountNotDelete(Context context) {
        // Counts every key in the file, which is one per stored favourite; a null context gives 0.
        return context == null ? 0 : prefs(context).getAll().size();
    }

    public int getMaxNumberLimit() {
        return MAX_NUMBER_LIMIT;
    }
}
