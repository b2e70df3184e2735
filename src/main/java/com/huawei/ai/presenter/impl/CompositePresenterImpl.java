/*
 * Shows the composite result, using the same three sources as the item pages but its own flow.
 * Fresh JSON and stored records get advice and care steps through setAdvice before deliver. A
 * downloaded record is delivered as the handler built it. getResultFromNetwork routes the
 * handler's answer to one of the two parsers. deliver refreshes the page and always asks the cloud
 * for the composite ranking. Every callback re-reads the weakly held view and does nothing once it
 * is gone.
 */
package com.huawei.ai.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.bean.DownDataBean;
import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.util.DateUtil;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the composite result page: the composite bean of a fresh result, a downloaded
 * record or a stored record, with the composite advice, the day or evening care steps and the
 * composite ranking.
 */
public class CompositePresenterImpl implements BasePresenter<SubProjectResultView<CompositeBean>> {
    private static final String TAG = "CompositePresenterImpl";

    /**
     * Item code used when a downloaded record is parsed and when the handler builds its detail.
     */
    private static final int SUB_PROJECT = 5;

    private WeakReference<SubProjectResultView<CompositeBean>> mView;

    @Override
    public void attachView(SubProjectResultView<CompositeBean> view) {
        if (view == null) {
            throw new NullPointerException("view can not be null");
        }
        mView = new WeakReference<>(view);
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
    public SubProjectResultView<CompositeBean> getView() {
        return mView == null ? null : mView.get();
    }

    public void parseResultJsonString(String json, long timestamp, boolean isDownload, String userSubId,
                                      Bundle userInfo) {
        SubProjectResultView<CompositeBean> view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        try {
            // Downloaded records skip setAdvice. The handler's bean is shown as built, and picture
            // answers are ignored on this page.
            if (isDownload) {
                DownDataBean downDataBean = new DownDataBean();
                downDataBean.parseResultFromNetwork(timestamp, userSubId, json, SUB_PROJECT);
                SkinDetectionDataHandler.getInstance().getDetailDataWithoutImg(json, downDataBean, SUB_PROJECT,
                    new SkinDetectionDataHandler.DetailDataCallback() {
                        @Override
                        public void onDataSuccess(Object obj, boolean showDialog) {
                            // An answer that is not a CompositeBean leads to no view call at all.
                            if (obj instanceof CompositeBean) {
                                deliver((CompositeBean) obj);
                            }
                        }

                        @Override
                        public void onDataFailure() {
                            SubProjectResultView<CompositeBean> current = getView();
                            if (current != null) {
                                current.onError(false);
                            }
                        }

                        @Override
                        public void onImageSuccess(android.graphics.Bitmap bitmap, boolean isCompared) {
                        }

                        @Override
                        public void onImageFailure(boolean isCompared) {
                        }
                    });
                return;
            }
            CompositeBean bean = new CompositeBean();
            // The whole analysis JSON is given to getShowValues, not one section, since the
            // composite spans all items.
            bean.getShowValues(new JSONObject(json), userSubId, timestamp, userInfo);
            // Advice and care steps are set before deliver, so the first refresh already shows
            // them.
            setAdvice(bean);
            deliver(bean);
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseResultJsonString " + e.getMessage());
            view.onError(false);
        }
    }

    public void getResultFromNetwork(final long timestamp, final String userSubId) {
        SubProjectResultView<CompositeBean> view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        SkinDetectionDataHandler.getInstance().getDetailFromNetWork(timestamp, userSubId,
            new SkinDetectionDataHandler.DetailDataCallback() {
                @Override
                public void onDataSuccess(Object obj, boolean isStored) {
                    // A stored record goes through convert2SubProjectData. A String is parsed
                    // again as a downloaded record without user info. Any other answer is dropped.
                    if (obj instanceof UploadDataBean) {
                        convert2SubProjectData((UploadDataBean) obj);
                    } else if (obj instanceof String) {
                        parseResultJsonString((String) obj, timestamp, true, userSubId, null);
                    }
                }

                @Override
                public void onDataFailure() {
                    SubProjectResultView<CompositeBean> current = getView();
                    if (current != null) {
                        current.onError(false);
                    }
                }

                @Override
                public void onImageSuccess(android.graphics.Bitmap bitmap, boolean isCompared) {
                }

                @Override
                public void onImageFailure(boolean isCompared) {
                }
            });
    }

    public void convert2SubProjectData(UploadDataBean data) {
        SubProjectResultView<CompositeBean> view = getView();
        if (view == null) {
            return;
        }
        // A null record yields a null bean and so an error, just like a detail the handler cannot
        // convert.
        CompositeBean bean = data == null ? null
            : SkinDetectionDataHandler.getInstance().convertCompositeBean(data.getDetail());
        if (bean == null) {
            view.onError(false);
            return;
        }
        // The sub-user id is copied from the record's detail, and the bean's user info is then set
        // from that id.
        bean.setUserSubID(data.getDetail().getUserSubId());
        bean.setUserInfo(bean.getUserSubID());
        setAdvice(bean);
        deliver(bean);
    }

    /**
     * The composite advice and the care steps of the time of day of the capture.
     */
    private void setAdvice(CompositeBean bean) {
        // Fills the composite advice, then asks the tips library for care steps.
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        bean.setAdvice(handler.getCompositeAdvice(bean));
        String birthday = bean.getBirthday();
        // Without a birthday the age is 0. Unlike the item pages, there is no fallback to a stored
        // age.
        int age = TextUtils.isEmpty(birthday) ? 0 : DateUtil.getAgeFromBirthday(birthday, bean.getTimeStamp());
        Map<String, Integer> map = new HashMap<>(6);
        map.put("sex", bean.getGender());
        map.put("age", Math.max(0, age));
        map.put("skinType", Math.max(0, bean.getSkinType()));
        map.put("skinSensitivity", Math.max(0, bean.getSkinSensitivity()));
        // The care-step query carries score 0 and picks type 8 for an evening capture and 7
        // otherwise. For example, an evening capture sends type 8.
        map.put("score", 0);
        map.put("type", DateUtil.isEvening(bean.getTimeStamp()) ? 8 : 7);
        SparseArray<String> process = handler.getProcess(map);
        // The whole answer array is kept as the process, with no keys picked out.
        bean.setProcess(process);
    }

    private void deliver(final CompositeBean bean) {
        SubProjectResultView<CompositeBean> view = getView();
        if (view == null) {
            return;
        }
        // The page is refreshed before the ranking request, so it shows the result while the
        // ranking is pending.
        view.refreshUi(bean);
        SkinDetectionDataHandler.RankingCallback callback = new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo skinExamRankInfo) {
                SubProjectResultView<CompositeBean> current = getView();
                if (current != null) {
                    current.onGetRankingSuccess(bean.getCompositeScore(), skinExamRankInfo.getRankingComposite());
                }
            }

            @Override
            public void onGetRankingFailure() {
                SubProjectResultView<CompositeBean> current = getView();
                if (current != null) {
                    // A failed ranking still reports the composite score, with ranking -1.
                    current.onGetRankingSuccess(bean.getCompositeScore(), -1);
                }
            }
        };
        // There is no cache lookup here; every delivery asks getRanking for this bean.
        SkinDetectionDataHandler.getInstance().getRanking(bean, callback);
    }
}
