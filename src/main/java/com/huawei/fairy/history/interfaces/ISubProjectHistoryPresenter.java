package com.huawei.fairy.history.interfaces;

/**
 *  子项目历史记录
 */
public interface ISubProjectHistoryPresenter extends IBasePresenter<ISubProjectHistoryView> {
    /**
     * 加载折线图的数据
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param subProject
     */
    void loadLineChartData(String userId, long startTime, long endTime, int subProject);

    /**
     * 加载更多的数据
     *
     * @param userId
     * @param limit
     * @param offset
     * @param subProject
     */
    void loadMoreData(String userId, int limit, int offset, int subProject);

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
     * @param subProjectId
     */
    void getAverageScore(int subProjectId);
}
