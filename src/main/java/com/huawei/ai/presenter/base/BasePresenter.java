package com.huawei.ai.presenter.base;

/**
 * A presenter holds one view while it is attached.
 *
 * @param <V> the view type
 */
public interface BasePresenter<V> {
    void attachView(V view);

    boolean isViewActive();

    void detachView();

    V getView();
}
