package com.huawei.ai.view.interfaces;

import com.huawei.ai.model.bean.PlanAddedListBean;
import com.huawei.ai.model.bean.PlanNotAddedListBean;
import com.huawei.ai.model.bean.UserPlanInfo;

import java.util.List;

/**
 * A screen that shows the skin-care plans, joined and not joined.
 */
public interface ISkinPlanView {
    void joinedPlanList(List<PlanAddedListBean> list, int type);

    void notJoinedPlanList(List<PlanNotAddedListBean> list, int type);

    /**
     * @param list the joined plans, null when none is joined
     */
    void joinedPlanList2(List<UserPlanInfo> list, int totalCount);

    void notJoinedPlanList2(List<UserPlanInfo> list, int totalCount);

    void showLoading();

    void onFailed();
}
