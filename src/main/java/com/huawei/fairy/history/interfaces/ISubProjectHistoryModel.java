package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;

import java.util.List;

/**
 *  子项目历史记录
 */
public interface ISubProjectHistoryModel {

    /**
     * 加载折线图数据
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param subProject
     * @param callback
     */
    void loadLineChartData(String userId, long startTime, long endTime, int subProject,
                           ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    /**
     * 加载更多数据
     *
     * @param userId
     * @param limit
     * @param offset
     * @param subProject
     * @param callback
     */
    void loadMoreData(String userId, int limit, int offset, int subProject, ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    /**
     * 删除数据
     *
     * @param userId
     * @param timeStamps
     */
    void deletedDataFromDB(String userId, long timeStamps);

    /**
     * 获得子项目的均值数据
     *
     * @param subProjectId   子项目id
     * @param callback
     */
    void getAverageScore(int subProjectId, TestSkinHistoryFacade.AverageScoreCallback callback);
}
