/*
 * Supplies the eye-bag item's fixed values to the shared sub-project result presenter; each
 * override returns only a constant, a new bean or one rank field.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.EyeBagsBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the eye_bags result page: section "eye_bags", face picture 6, result picture 11, tips type 31.
 */
public class EyeBagsResultPresenterImpl extends BaseSubProjectResultPresenter<EyeBagsBean> {
    /**
     * The sub-project id 12 differs from the result picture type 11, so the two numberings are
     * kept apart.
     */
    @Override
    protected int getSubProject() {
        return 12;
    }

    @Override
    protected String getSectionName() {
        return "eye_bags";
    }

    @Override
    protected int getBackgroundType() {
        return 6;
    }

    @Override
    protected int getResultType() {
        return 11;
    }

    @Override
    protected int getTipsType() {
        return 31;
    }

    @Override
    protected EyeBagsBean createBean() {
        return new EyeBagsBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingEyeBags();
    }
}
