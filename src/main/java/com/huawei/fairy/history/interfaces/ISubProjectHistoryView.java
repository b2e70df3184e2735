package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.bean.CompositeBean;

import java.util.List;

/**
 * A screen that shows stored results of one sub project.
 */
public interface ISubProjectHistoryView {
    /**
     * @param list the results
     * @param isLineChartData true for the line chart's results, false for a page of the list
     */
    void refreshUI(List<CompositeBean> list, boolean isLineChartData);

    void loadDataError(boolean isLineChartData);

    void getAverageScore(int score);
}
