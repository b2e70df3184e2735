/*
 * Specialises the sub-project result presenter for wrinkles with fixed hook values, a new
 * WrinkleBean and the wrinkle ranking. It also overrides setAdvice so that the bean gets two
 * advice and summary pairs through SkinDetectionDataHandler: one from the eye score and one from
 * the forehead score.
 */
package com.huawei.ai.presenter.impl;

import android.util.SparseArray;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.model.bean.WrinkleBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

/**
 * Presenter of the wrinkle result page: section "wrinkle", face picture 6, result picture 4, tips
 * types 5 (eye wrinkles) and 6 (forehead lines).
 */
public class WrinkleResultPresenterImpl extends BaseSubProjectResultPresenter<WrinkleBean> {
    @Override
    protected int getSubProject() {
        return 4;
    }

    @Override
    protected String getSectionName() {
        return "wrinkle";
    }

    @Override
    protected int getBackgroundType() {
        return 6;
    }

    @Override
    protected int getResultType() {
        return 4;
    }

    /**
     * Only the eye tips type is returned here; setAdvice asks for the forehead tips separately.
     */
    @Override
    protected int getTipsType() {
        return 5;
    }

    @Override
    protected WrinkleBean createBean() {
        return new WrinkleBean();
    }

    @Override
    protected int getRanking(SkinExamRankInfo rankInfo) {
        return rankInfo.getRankingWrinkle();
    }

    @Override
    protected void setAdvice(BaseBean bean, long timestamp) {
        // bean must be a WrinkleBean, or this cast throws ClassCastException.
        WrinkleBean wrinkleBean = (WrinkleBean) bean;
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        SparseArray<String> eye = handler.getProcess(
                adviceParams(bean, wrinkleBean.getWrinkleScoreEye(), 5, timestamp));
        // A null answer leaves the eye advice and summary as they were; entry 2 of the answer
        // becomes the advice and entry 1 the summary.
        if (eye != null) {
            wrinkleBean.setAdvice(eye.get(2));
            wrinkleBean.setSummary(eye.get(1));
        }
        // The forehead lookup runs whether or not the eye lookup found anything, and it uses the
        // same timestamp.
        SparseArray<String> forehead = handler.getProcess(
                adviceParams(bean, wrinkleBean.getWrinkleScoreForehead(), 6, timestamp));
        if (forehead != null) {
            wrinkleBean.setForeheadAdvice(forehead.get(2));
            wrinkleBean.setForeheadSummary(forehead.get(1));
        }
    }
}
