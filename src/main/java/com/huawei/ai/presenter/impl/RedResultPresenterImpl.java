/*
 * Supplies the red item's codes to the shared result presenter. Code 2 selects the record data and
 * DownDataBean parsing, and getRanking reads the red rank.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.RedBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the red result page: section "red", face picture 7, result picture 2, tips type 3.
 */
public class RedResultPresenterImpl extends BaseSubProjectResultPresenter<RedBean> {
    @Override
    protected int getSubProject() {
        return 2;
    }

    @Override
    protected String getSectionName() {
        return "red";
    }

    @Override
    protected int getBackgroundType() {
        // Type 7 makes DetailCallback take the compared picture of a downloaded record as the face
        // picture.
        return 7;
    }

    @Override
    protected int getResultType() {
        return 2;
    }

    @Override
    protected int getTipsType() {
        return 3;
    }

    @Override
    protected RedBean createBean() {
        return new RedBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingRed();
    }
}
