/*
 * Specialises BaseSubProjectResultPresenter for spots by overriding its hooks. Each hook returns a
 * fixed value, a new SpotBean or the spot ranking from the rank info, and the class holds no state
 * of its own.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.SpotBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the spot result page: section "spot", face picture 7, result picture 5, tips type 4.
 */
public class SpotResultPresenterImpl extends BaseSubProjectResultPresenter<SpotBean> {
    @Override
    protected int getSubProject() {
        return 3;
    }

    @Override
    protected String getSectionName() {
        return "spot";
    }

    @Override
    protected int getBackgroundType() {
        return 7;
    }

    @Override
    protected int getResultType() {
        return 5;
    }

    @Override
    protected int getTipsType() {
        return 4;
    }

    @Override
    protected SpotBean createBean() {
        return new SpotBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingSpot();
    }
}
