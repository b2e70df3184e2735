package com.huawei.ai.view.interfaces;

import android.graphics.Bitmap;

/**
 * A result page of one item (or of the composite) as its presenter drives it.
 *
 * @param <T> the item's result bean
 */
public interface SubProjectResultView<T> {
    void showLoading();

    void refreshUi(T bean);

    /**
     * @param isRanking true: only the ranking failed; false: there is no data
     */
    void onError(boolean isRanking);

    /**
     * @param rank the ranking in percent, -1 when it could not be had
     */
    void onGetRankingSuccess(int score, int rank);

    /**
     * @param isResult true: the item's result picture; false: the face picture behind it
     */
    void onImageSuccess(Bitmap bitmap, boolean isResult);

    void onImageFailure(boolean isResult);
}
