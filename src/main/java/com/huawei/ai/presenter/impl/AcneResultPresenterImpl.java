/*
 * Fills the abstract hooks of BaseSubProjectResultPresenter with fixed values for acne. Beyond
 * these constants, this class adds only a bean factory and a ranking lookup.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.AcneBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the acne result page: section "acne", face picture 6, result picture 10, tips type 23.
 */
public class AcneResultPresenterImpl extends BaseSubProjectResultPresenter<AcneBean> {
    @Override
    protected int getSubProject() {
        return 10;
    }

    @Override
    protected String getSectionName() {
        return "acne";
    }

    @Override
    protected int getBackgroundType() {
        return 6;
    }

    @Override
    protected int getResultType() {
        return 10;
    }

    @Override
    protected int getTipsType() {
        return 23;
    }

    @Override
    protected AcneBean createBean() {
        return new AcneBean();
    }

    /**
     * Reads the acne entry of the rank info; a null rankInfo throws NullPointerException.
     */
    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingAcne();
    }
}
