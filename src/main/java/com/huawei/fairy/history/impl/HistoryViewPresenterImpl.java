/*
 * Presenter that holds its view through a WeakReference so it does not keep the view alive.
 * attachView sets the reference, detachView drops it, and isViewActive reports whether a view is
 * still reachable.
 */
package com.huawei.fairy.history.impl;

import java.lang.ref.WeakReference;

/**
 *  女神历史记录
 */
public class HistoryViewPresenterImpl implements IHistoryViewPresenter<IHistoryView> {
    private static final String TAG = HistoryViewPresenterImpl.class.getSimpleName();
    private WeakReference<IHistoryView> mView;

    public HistoryViewPresenterImpl() {
    }

    @Override
    public void attachView(IHistoryView view) {
        if (null == view) {
            throw new NullPointerException("IHistoryView can not be null");
        }
        mView = new WeakReference<>(view);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public IHistoryView getView() {
        // Valid only between attachView and detachView; before or after that, mView is null and
        // this call throws NullPointerException.
        return mView.get();
    }

    @Override
    public void resetAverageData() {
    }
}
