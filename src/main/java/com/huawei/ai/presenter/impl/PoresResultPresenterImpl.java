/*
 * Supplies the pores item's codes to the shared result presenter. Code 0 selects the record data
 * and DownDataBean parsing, and getRanking reads the pores rank.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.PoresBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the pores result page: section "pores", face picture 6, result picture 0, tips type 1.
 */
public class PoresResultPresenterImpl extends BaseSubProjectResultPresenter<PoresBean> {
    @Override
    protected int getSubProject() {
        return 0;
    }

    @Override
    protected String getSectionName() {
        return "pores";
    }

    @Override
    protected int getBackgroundType() {
        // With type 6, DetailCallback takes the non-compared picture of a downloaded record as the
        // face picture.
        return 6;
    }

    @Override
    protected int getResultType() {
        return 0;
    }

    @Override
    protected int getTipsType() {
        return 1;
    }

    @Override
    protected PoresBean createBean() {
        return new PoresBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingPores();
    }
}
