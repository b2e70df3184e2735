/*
 * Supplies the panda-eye item's fixed values to the shared sub-project result presenter; each
 * override returns only a constant, a new bean or one rank field.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.bean.PandaEyeBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the panda_eye result page: section "panda_eye", face picture 6, result picture 9, tips type 22.
 */
public class PandaEyePresenterImpl extends BaseSubProjectResultPresenter<PandaEyeBean> {
    @Override
    protected int getSubProject() {
        return 9;
    }

    @Override
    protected String getSectionName() {
        return "panda_eye";
    }

    @Override
    protected int getBackgroundType() {
        return 6;
    }

    @Override
    protected int getResultType() {
        return 9;
    }

    @Override
    protected int getTipsType() {
        return 22;
    }

    @Override
    protected PandaEyeBean createBean() {
        return new PandaEyeBean();
    }

    /**
     * Reads the panda-eye rank field of the cloud rank info; rankInfo is dereferenced, so a null
     * one throws.
     */
    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingPanda();
    }
}
