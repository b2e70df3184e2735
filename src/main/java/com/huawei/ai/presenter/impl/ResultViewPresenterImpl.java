/*
 * Starts the ranking request when a view attaches, using the handler's current composite bean. On
 * success, toScoreBean pairs each item's score with its rank in one ScoreBean for the view. On
 * failure the view gets onError(true). The view is held weakly and looked up again when the answer
 * arrives. No request is made while the handler has no composite bean.
 */
package com.huawei.ai.presenter.impl;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.ScoreBean;
import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.view.interfaces.ResultView;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

import java.lang.ref.WeakReference;

/**
 * Presenter of the result screen: once attached it asks for the ranking of the current result and
 * hands the screen the scores with their rankings (ScoreBean), which the screen passes on to its
 * pages; without a ranking it reports the ranking error.
 */
public class ResultViewPresenterImpl implements BasePresenter<ResultView> {
    private WeakReference<ResultView> mView;

    @Override
    public void attachView(ResultView view) {
        if (view == null) {
            throw new NullPointerException("view can not be null");
        }
        mView = new WeakReference<>(view);
        // The ranking is for whatever composite the handler holds at attach time. The same bean is
        // captured for the later score copy.
        final CompositeBean bean = SkinDetectionDataHandler.getInstance().getCompositeBean();
        if (bean == null) {
            // Without a composite bean the view stays attached but gets no loading, ranking or
            // error call.
            return;
        }
        view.showLoading();
        SkinDetectionDataHandler.getInstance().getRanking(bean, new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo rankInfo) {
                ResultView current = getView();
                if (current != null) {
                    current.onGetRankingSuccess(toScoreBean(bean, rankInfo));
                }
            }

            @Override
            public void onGetRankingFailure() {
                ResultView current = getView();
                if (current != null) {
                    // The ranking error is reported with true here, while the result pages report
                    // their errors with false.
                    current.onError(true);
                }
            }
        });
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ResultView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Copies each of the eleven scores of the composite bean next to its rank from the ranking
     * answer. For example, the pores score is paired with getRankingPores.
     */
    private static ScoreBean toScoreBean(CompositeBean bean, SkinExamRankInfo rankInfo) {
        ScoreBean score = new ScoreBean();
        score.setCompScore(bean.getCompositeScore());
        score.setCompRanking(rankInfo.getRankingComposite());
        score.setPoreScore(bean.getPoresScore());
        score.setPoreRanking(rankInfo.getRankingPores());
        score.setBlackScore(bean.getBlackheadScore());
        score.setBlackRanking(rankInfo.getRankingBlackHead());
        score.setWrinkleScore(bean.getWrinkleScore());
        score.setWrinkleRanking(rankInfo.getRankingWrinkle());
        score.setRedScore(bean.getRedScore());
        score.setRedRanking(rankInfo.getRankingRed());
        score.setSpotScore(bean.getSpotScore());
        score.setSpotRanking(rankInfo.getRankingSpot());
        score.setBrownScore(bean.getBrownScore());
        score.setBrownRanking(rankInfo.getRankingBrown());
        score.setNasolabialScore(bean.getNasolabialScore());
        score.setNasolabialRanking(rankInfo.getRankingNasolabialFold());
        score.setPandaScore(bean.getPandaScore());
        score.setPandaRanking(rankInfo.getRankingPanda());
        score.setEyeBagsScore(bean.getEyeBagsScore());
        score.setEyeBagsRanking(rankInfo.getRankingEyeBags());
        score.setAcneScore(bean.getAcneScore());
        score.setAcneRanking(rankInfo.getRankingAcne());
        return score;
    }
}
