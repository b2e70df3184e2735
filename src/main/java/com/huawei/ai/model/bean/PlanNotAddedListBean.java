package com.huawei.ai.model.bean;

/**
 * Element type of ISkinPlanView.notJoinedPlanList: a skin-care plan the user has not joined. The
 * views read nothing from it.
 */
public class PlanNotAddedListBean {
}
