/*
 * Supplies the nasolabial-fold item's fixed values to the shared sub-project result presenter;
 * each override returns only a constant, a new bean or one rank field.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.NasolabialFoldBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the nasolabial_fold result page: section "nasolabial_fold", face picture 6, result picture 8, tips type 21.
 */
public class NasolabialFoldPresenterImpl extends BaseSubProjectResultPresenter<NasolabialFoldBean> {
    /**
     * Here the sub-project id equals the result picture type (8), though on the eye-bag page the
     * two differ (12 and 11).
     */
    @Override
    protected int getSubProject() {
        return 8;
    }

    @Override
    protected String getSectionName() {
        return "nasolabial_fold";
    }

    @Override
    protected int getBackgroundType() {
        return 6;
    }

    @Override
    protected int getResultType() {
        return 8;
    }

    @Override
    protected int getTipsType() {
        return 21;
    }

    @Override
    protected NasolabialFoldBean createBean() {
        return new NasolabialFoldBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingNasolabialFold();
    }
}
