/*
 * Fetches a sub-project's history from TestSkinHistoryFacade. Line-chart data by time range, pages
 * of records by limit and offset, and the average score each run as a task on a thread pool, while
 * deletion runs directly on the caller's thread. List results reach the callback on the worker
 * thread, so callers must move to the UI thread before touching views. A null list from the facade
 * becomes onFailure, and any non-null list, an empty one included, becomes onSuccess.
 */
package com.huawei.fairy.history.interfaces;

import com.huawei.commoblib.factory.ThreadPoolProxyFactory;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;

import java.util.List;

/**
 *  子项目历史记录实现类
 */
public class SubProjectHistoryModelImpl implements ISubProjectHistoryModel {
    private long oneYear = 1000L * 3600 * 24 * 365;
    private static final String TAG = SubProjectHistoryModelImpl.class.getSimpleName();
    private TestSkinHistoryFacade testSkinHistoryFacade = TestSkinHistoryFacade.getInstance();

    @Override
    public void loadLineChartData(final String subID, final long startTime, final long endTime, final int subProject,
                                  final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run(){
                List<CompositeBean> list = testSkinHistoryFacade.getLineChartDataFromDB(subID, startTime, endTime, subProject);
                LogUtil.i(TAG, "loadLineChartData null != list ? "+(list!=null));
                if (null != list) {
                    // Logs each row's nasolabial score before delivering the list. The loop walks
                    // the whole list on the worker thread.
                    for (CompositeBean bean : list) {
                        LogUtil.i(TAG, "loadLineChartData null != list ? "+bean.getNasolabialScore());
                    }
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void loadMoreData(final String subID, final int limit, final int offset, final int subProject,
                             final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run(){
                List<CompositeBean> list = testSkinHistoryFacade.getHistoryDataFromDB(subID, limit, offset, subProject);
                if (null != list) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void deletedDataFromDB(final String subID, final long timeStamps) {
        // Runs synchronously on the calling thread with no callback, so the caller gets no result
        // from this call.
        testSkinHistoryFacade.deleteHistoryDataFromDBByTimestamps(subID, timeStamps);
    }

    /**
     * 获得子项目的均值数据
     *
     * @param subProjectId   子项目id
     * @param callback
     */
    @Override
    public void getAverageScore(final int subProjectId, final TestSkinHistoryFacade.AverageScoreCallback callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run(){
                // Only the facade call is moved off the caller's thread. The facade itself invokes
                // the callback, so the thread that callback arrives on depends on the facade.
                testSkinHistoryFacade.getAverageScore(subProjectId, callback);
            }
        });
    }
}
