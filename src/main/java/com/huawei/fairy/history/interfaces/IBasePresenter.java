package com.huawei.fairy.history.interfaces;

/**
 * A presenter that holds its view while attached.
 *
 * @param <V> the view
 */
public interface IBasePresenter<V> {
    void attachView(V view);

    boolean isViewActive();

    void detachView();

    V getView();
}
