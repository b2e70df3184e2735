/*
 * Supplies the black-head item's codes to the shared result presenter. Code 1 selects the record
 * data and DownDataBean parsing, and getRanking reads the black-head rank.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.BlackheadBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the black_head result page: section "black_head", face picture 7, result picture 1, tips type 2.
 */
public class BlackheadResultPresenterImpl extends BaseSubProjectResultPresenter<BlackheadBean> {
    @Override
    protected int getSubProject() {
        return 1;
    }

    @Override
    protected String getSectionName() {
        return "black_head";
    }

    @Override
    protected int getBackgroundType() {
        // Type 7 also makes DetailCallback take the compared picture of a downloaded record as the
        // face picture.
        return 7;
    }

    @Override
    protected int getResultType() {
        return 1;
    }

    @Override
    protected int getTipsType() {
        return 2;
    }

    @Override
    protected BlackheadBean createBean() {
        return new BlackheadBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingBlackHead();
    }
}
