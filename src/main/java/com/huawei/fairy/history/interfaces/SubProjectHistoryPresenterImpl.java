/*
 * Presenter between a sub-project history view and SubProjectHistoryModelImpl. The view is held
 * weakly between attachView and detachView, and each load request goes to the model. The model's
 * list callbacks arrive off the main thread, so every result is posted to the facade's main-thread
 * handler and dropped there if the view is no longer reachable. The boolean passed to refreshUI
 * and loadDataError tells the view which request answered: true for the line-chart load, false for
 * a load-more page.
 */
package com.huawei.fairy.history.interfaces;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *  子项目历史记录实现类
 */
public class SubProjectHistoryPresenterImpl implements ISubProjectHistoryPresenter {
    private static final String TAG = SubProjectHistoryPresenterImpl.class.getSimpleName();
    private final SubProjectHistoryModelImpl model;
    /**
     * Held weakly so a pending background result cannot keep a destroyed view in memory. It is
     * null before attachView and after detachView.
     */
    private WeakReference<ISubProjectHistoryView> mView;

    public SubProjectHistoryPresenterImpl() {
        model = new SubProjectHistoryModelImpl();
    }

    @Override
    public void attachView(ISubProjectHistoryView view) {
        if (null == view) {
            throw new NullPointerException("ISubProjectHistoryView can not be null");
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
    public ISubProjectHistoryView getView() {
        // Throws NullPointerException when no view is attached. Every caller in this class checks
        // isViewActive first, on the main thread.
        return mView.get();
    }

    @Override
    public void loadLineChartData(String subID, long startTime, long endTime, int subProject) {
        // The average score is requested before the line data. Both run as separate background
        // tasks, so the view may receive getAverageScore before or after refreshUI.
        getAverageScore(subProject);
        model.loadLineChartData(subID, startTime, endTime, subProject, new ISubProjectHistoryDataCallback<List<CompositeBean>>() {
            @Override
            public void onSuccess(final List<CompositeBean> list) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the posted task rather than in the callback, because the
                        // view can be detached or collected between the worker finishing and the
                        // main thread running this.
                        if (!isViewActive()){
                            return;
                        }
                        LogUtil.e(TAG,"CompositeBean   "+list.size());
                        getView().refreshUI(list, true);
                    }
                });
            }

            @Override
            public void onFailure() {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()){
                            return;
                        }
                        getView().loadDataError(true);
                    }
                });
            }
        });
    }



    @Override
    public void loadMoreData(String subID, final int limit, final int offset, final int subProject) {
        LogUtil.e(TAG,"loadMoreData(int limit, int offset, int subProject)...limit = "+ limit + ", offset = "+ offset);
        model.loadMoreData(subID, limit, offset, subProject, new ISubProjectHistoryDataCallback<List<CompositeBean>>() {
            @Override
            public void onSuccess(final List<CompositeBean> beans) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()){
                            return;
                        }
                        // false marks this result as a load-more page, whereas the line-chart
                        // result passes true.
                        getView().refreshUI(beans, false);
                    }
                });
            }

            @Override
            public void onFailure() {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()){
                            return;
                        }
                        getView().loadDataError(false);
                    }
                });
            }
        });
    }

    @Override
    public void deletedDataFromDB(String userId, long timeStamps) {
        // Deletion is skipped while no view is attached. When it runs, the model deletes on the
        // calling thread and nothing is sent back to the view.
        if (!isViewActive()){
            return;
        }
        model.deletedDataFromDB(userId, timeStamps);
    }

    @Override
    public void getAverageScore(final int subProjectId) {
        model.getAverageScore(subProjectId, new TestSkinHistoryFacade.AverageScoreCallback() {
            @Override
            public void onSuccess(final int data) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()){
                            return;
                        }
                        getView().getAverageScore(data);
                    }
                });
            }

            // On a failed average nothing is posted, so the view receives no average for this
            // request.
            @Override
            public void onFailure() {

            }
        });
    }
}
