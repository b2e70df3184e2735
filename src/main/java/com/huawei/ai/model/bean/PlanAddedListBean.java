package com.huawei.ai.model.bean;

/**
 * Element type of ISkinPlanView.joinedPlanList: a skin-care plan the user has joined. The views
 * read nothing from it.
 */
public class PlanAddedListBean {
}
