/*
 * Declares the result screen's callbacks for the loading state, the bean to show, ranking success
 * or failure, and the outcome of each picture download.
 */
package com.huawei.ai.view.interfaces;

import android.graphics.Bitmap;

import com.huawei.ai.model.bean.ScoreBean;

/**
 * The result screen (SummaryActivity) as ResultViewPresenterImpl drives it.
 */
public interface ResultView {
    void showLoading();

    void refreshUi(Object bean, boolean isGoalBean);

    void onError(boolean isRanking);

    void onGetRankingSuccess(ScoreBean scoreBean);

    void onImageDownloadSuccess(Bitmap bitmap, boolean isResult);

    void onImageDownloadFailure(boolean isResult);
}
