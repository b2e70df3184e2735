package com.huawei.fairy.history.impl;

/**
 * Presenter of the history screen.
 *
 * @param <V> the view
 */
public interface IHistoryViewPresenter<V> {
    void attachView(V view);

    boolean isViewActive();

    void detachView();

    V getView();

    /**
     * Drops the averages kept for the screen.
     */
    void resetAverageData();
}
