/*
 * Loads the skin-care plans for a composite result through the data handler. The handler answers
 * with joined plans, plans not joined, or a failure, each with a total count. Every answer is
 * posted to the main thread, and the weakly held view is looked up only when the runnable runs. A
 * page detached in between therefore gets nothing.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.UserPlanInfo;
import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.interfaces.ISkinPlanView;
import com.huawei.fairy.history.bean.CompositeBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter of the skin-care plan lists: the plans on offer for a result, split into joined and
 * not joined, handed to the view on the main thread.
 */
public class PlanListPresenterImpl implements BasePresenter<ISkinPlanView> {
    /**
     * Weak so that a posted runnable does not keep a closed page alive.
     */
    private WeakReference<ISkinPlanView> mView;

    @Override
    public void attachView(ISkinPlanView view) {
        if (view == null) {
            throw new NullPointerException("view can not be null");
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
    public ISkinPlanView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * @param type where the lists are shown (3: the result pages)
     * @param bean the result the plans are chosen for, or null for all plans
     */
    public void getSkinPlan(final int type, CompositeBean bean) {
        ISkinPlanView view = getView();
        if (view == null) {
            return;
        }
        // Loading is shown only when a view is attached. The handler calls that follow can end in
        // either list callback or in onFailed.
        view.showLoading();
        SkinDetectionDataHandler.getInstance().getSumSkinPlanInfo(new SkinDetectionDataHandler.SkinPlanCallback() {
            @Override
            public void joinedPlanList(final List<UserPlanInfo> joinedPlanList, final int allCount) {
                // The handler's thread is not assumed to be the main thread, so the view call is
                // posted there. The view is read again inside the runnable because it may have
                // been detached before the runnable runs.
                post(() -> {
                    ISkinPlanView current = getView();
                    if (current != null) {
                        current.joinedPlanList2(joinedPlanList, allCount);
                    }
                });
            }

            @Override
            public void notJoinedPlanList(final List<UserPlanInfo> notJoinedPlanList, final int allCount) {
                post(() -> {
                    ISkinPlanView current = getView();
                    if (current != null) {
                        current.notJoinedPlanList2(notJoinedPlanList, allCount);
                    }
                });
            }

            @Override
            public void onFailed() {
                post(() -> {
                    ISkinPlanView current = getView();
                    if (current != null) {
                        current.onFailed();
                    }
                });
            }
        }, bean);
    }

    /**
     * Queues the runnable on CommonUtil's main-thread handler instead of running it in place.
     */
    private static void post(Runnable runnable) {
        CommonUtil.getMainThreadHandler().post(runnable);
    }
}
