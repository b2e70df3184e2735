/*
 * Builds the result page of one skin item from one of three sources and hands it to a
 * SubProjectResultView. A fresh analysis goes through parseResultJsonString and deliver. A stored
 * record goes through convert2SubProjectData and deliver. A downloaded record goes through the
 * data handler into DetailCallback. getResultFromNetwork asks the handler for the record and sends
 * the answer down one of these paths. Subclasses supply only constants and a bean factory. deliver
 * sets the advice, refreshes the view, then sends the pictures from the image cache and the
 * ranking, whether cached or fetched. Each step re-reads the view, so a page that is gone simply
 * stops getting calls.
 */
package com.huawei.ai.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.ai.AiApplication;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.model.bean.DownDataBean;
import com.huawei.ai.presenter.base.BasePresenter;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.ai.view.interfaces.SubProjectResultView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * What the nine item result pages share: the item's bean from a fresh analysis result, from a
 * record downloaded from the cloud or from a stored record, with its advice from the tips library,
 * its face and result pictures from the picture cache and its ranking.
 *
 * @param <T> the item's result bean
 */
public abstract class BaseSubProjectResultPresenter<T extends BaseBean>
        implements BasePresenter<SubProjectResultView<T>> {
    private static final String TAG = "SubProjectResultPresenter";

    /**
     * Held through a WeakReference so that pending handler callbacks do not keep a closed page
     * alive. Every delivery step calls getView again and stops when it returns null.
     */
    private WeakReference<SubProjectResultView<T>> mView;

    /**
     * Sub-project code of SkinDetectionDataHandler / DownDataBean (0 pores ... 12 eye bags).
     */
    protected abstract int getSubProject();

    /**
     * The item's section in the analysis JSON.
     */
    protected abstract String getSectionName();

    /**
     * Cache picture type of the face picture behind the result (6 torch, 7 flash).
     */
    protected abstract int getBackgroundType();

    /**
     * Cache picture type of the item's result picture.
     */
    protected abstract int getResultType();

    /**
     * Tips library type of the item's advice.
     */
    protected abstract int getTipsType();

    /**
     * Called only on the fresh-analysis path, once per parse. It returns an empty bean that
     * getValues then fills from the item's JSON section.
     */
    protected abstract T createBean();

    /**
     * The item's ranking in the ranking answer.
     */
    protected abstract int getRanking(SkinExamRankInfo rankInfo);

    @Override
    public void attachView(SubProjectResultView<T> view) {
        if (view == null) {
            throw new NullPointerException("view can not be null");
        }
        // Replaces any earlier view. detachView clears the reference, after which isViewActive is
        // false and all callbacks become no-ops.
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
    public SubProjectResultView<T> getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Fills the page from a result text: the analysis JSON of a fresh capture (isDownload false)
     * or a record downloaded from the cloud (isDownload true).
     */
    public void parseResultJsonString(String json, long timestamp, boolean isDownload, String userSubId,
                                      Bundle userInfo) {
        SubProjectResultView<T> view = getView();
        // With no view attached, nothing is parsed and no loading is shown.
        if (view == null) {
            return;
        }
        view.showLoading();
        try {
            // A downloaded record is first parsed into a DownDataBean for this item's code. The
            // handler then builds the bean without pictures and answers through DetailCallback.
            // deliver is not reached, which is why the method returns here.
            if (isDownload) {
                DownDataBean downDataBean = new DownDataBean();
                downDataBean.parseResultFromNetwork(timestamp, userSubId, json, getSubProject());
                SkinDetectionDataHandler.getInstance().getDetailDataWithoutImg(json, downDataBean,
                        getSubProject(), new DetailCallback(timestamp));
                return;
            }
            JSONObject analysis = new JSONObject(json);
            // A missing key and a JSON null both count as no result for this item. For example, an
            // analysis without a "pores" key makes the pores page show an error.
            if (!analysis.has(getSectionName()) || analysis.isNull(getSectionName())) {
                view.onError(false);
                return;
            }
            T bean = createBean();
            bean.getValues(analysis.getJSONObject(getSectionName()), timestamp, userSubId, userInfo);
            deliver(bean, timestamp);
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseResultJsonString " + e.getMessage());
            // Reached for malformed text on either branch, including text that DownDataBean or
            // getDetailDataWithoutImg pass on as a JSONException.
            view.onError(false);
        }
    }

    /**
     * Fills the page from the stored record of the capture time and sub-user, or from the cloud
     * when it is not stored.
     */
    public void getResultFromNetwork(long timestamp, String userSubId) {
        SubProjectResultView<T> view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        SkinDetectionDataHandler.getInstance().getDetailFromNetWork(timestamp, userSubId,
                new DetailCallback(timestamp) {
                    @Override
                    public void onDataSuccess(Object obj, boolean isStored) {
                        // A stored record (UploadDataBean) takes the stored-record path. A String
                        // is re-entered as a downloaded record, which shows loading again and
                        // passes no user info.
                        if (obj instanceof UploadDataBean) {
                            convert2SubProjectData((UploadDataBean) obj);
                        } else if (obj instanceof String) {
                            parseResultJsonString((String) obj, timestamp, true, userSubId, null);
                        } else {
                            // Any other object falls through to DetailCallback, which casts it or
                            // reports an error.
                            super.onDataSuccess(obj, isStored);
                        }
                    }
                });
    }

    /**
     * Fills the page from a stored record.
     */
    @SuppressWarnings("unchecked")
    public void convert2SubProjectData(UploadDataBean data) {
        SubProjectResultView<T> view = getView();
        if (view == null) {
            return;
        }
        // A record without detail cannot give a timestamp or a bean, so it is an error rather than
        // an empty page.
        if (data == null || data.getDetail() == null) {
            view.onError(false);
            return;
        }
        BaseBean bean = SkinDetectionDataHandler.getInstance().getDataBeanBySubProject(data, getSubProject());
        if (bean == null) {
            view.onError(false);
            return;
        }
        // The pictures are keyed by the record's own capture time, not by a time passed in by the
        // caller.
        deliver((T) bean, data.getDetail().getTimeStamp());
    }

    private void deliver(T bean, long timestamp) {
        // The advice is written before the view check, so the bean is complete when refreshUi
        // shows it. The pictures and then the ranking follow the refresh.
        setAdvice(bean, timestamp);
        SubProjectResultView<T> view = getView();
        if (view == null) {
            return;
        }
        view.refreshUi(bean);
        sendImages(timestamp);
        sendRanking(bean.getScore());
    }

    /**
     * Summary and advice of the tips library for the item's score and the user's profile.
     */
    protected void setAdvice(BaseBean bean, long timestamp) {
        // getProcess answers with a SparseArray keyed 1 for the summary and 2 for the advice. A
        // null answer leaves both fields as the bean had them.
        SparseArray<String> array = SkinDetectionDataHandler.getInstance()
                .getProcess(adviceParams(bean, bean.getScore(), getTipsType(), timestamp));
        if (array != null) {
            bean.setAdvice(array.get(2));
            bean.setSummary(array.get(1));
        }
    }

    /**
     * Builds the tips-library query. For example, a bean with no birthday, age 34, skin type -1
     * and sensitivity 2, at score 80 and type 1, gives age 34, skinType 0, skinSensitivity 2,
     * score 80, type 1, plus sex as stored.
     */
    protected static Map<String, Integer> adviceParams(BaseBean bean, int score, int type, long timestamp) {
        Map<String, Integer> map = new HashMap<>(CommonUtil.ADVICE_MAP_SIZE);
        String birthday = bean.getBirthday();
        // A birthday wins and is turned into an age at the capture time. Without one, the bean's
        // stored age is used. Negative values become 0, while sex is passed unclamped.
        int age = TextUtils.isEmpty(birthday) ? bean.getAge() : DateUtil.getAgeFromBirthday(birthday, timestamp);
        map.put("sex", bean.getGender());
        map.put("age", Math.max(0, age));
        map.put("skinType", Math.max(0, bean.getSkinType()));
        map.put("skinSensitivity", Math.max(0, bean.getSkinSensitivity()));
        map.put("score", score);
        map.put("type", type);
        return map;
    }

    private void sendImages(long timestamp) {
        // The cache key uses the current user id from CommonUtil together with the capture time,
        // not the sub-user id.
        String userId = CommonUtil.getCurrentUserIdFromSp();
        sendImage(CommonUtil.getResultPicCacheKey(userId, timestamp, getBackgroundType()), false);
        sendImage(CommonUtil.getResultPicCacheKey(userId, timestamp, getResultType()), true);
    }

    private void sendImage(String key, boolean isResult) {
        // The cache is read before the view check. A miss is reported as a picture failure, so the
        // page is told about each of the two pictures either way.
        Bitmap bitmap = AiApplication.getImageCache().getImageCache(key);
        SubProjectResultView<T> view = getView();
        if (view == null) {
            return;
        }
        if (bitmap != null) {
            view.onImageSuccess(bitmap, isResult);
        } else {
            view.onImageFailure(isResult);
        }
    }

    /**
     * The ranking known for the current result, else asked of the cloud; -1 when there is none.
     */
    private void sendRanking(final int score) {
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        // The failure branch also reports through onGetRankingSuccess, with ranking -1, so the
        // page shows the score without a rank.
        SkinDetectionDataHandler.RankingCallback callback = new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo skinExamRankInfo) {
                SubProjectResultView<T> view = getView();
                if (view != null) {
                    view.onGetRankingSuccess(score, getRanking(skinExamRankInfo));
                }
            }

            @Override
            public void onGetRankingFailure() {
                SubProjectResultView<T> view = getView();
                if (view != null) {
                    view.onGetRankingSuccess(score, -1);
                }
            }
        };
        // A one-element array lets the anonymous callback set the flag. A cache failure is ignored
        // and only leaves the flag false.
        final boolean[] isCached = {false};
        handler.getCacheRanking(new SkinDetectionDataHandler.RankingCallback() {
            @Override
            public void setRanking(SkinExamRankInfo skinExamRankInfo) {
                isCached[0] = true;
                callback.setRanking(skinExamRankInfo);
            }

            @Override
            public void onGetRankingFailure() {
            }
        });
        // The flag is read right after getCacheRanking returns. Only a cached answer given during
        // that call stops the cloud request.
        if (!isCached[0]) {
            // The cloud request is made for the handler's current composite bean, not for this
            // item's bean. The item's score still comes from the bean that was delivered.
            handler.getRanking(handler.getCompositeBean(), callback);
        }
    }

    /**
     * Hands a detail answer of the data handler to the view.
     */
    private class DetailCallback implements SkinDetectionDataHandler.DetailDataCallback {
        /**
         * The capture time used to build the picture keys once the downloaded bean arrives.
         */
        private final long timestamp;

        DetailCallback(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDataSuccess(Object obj, boolean showDialog) {
            SubProjectResultView<T> view = getView();
            if (view == null) {
                return;
            }
            try {
                // Because of erasure, the cast checks only BaseBean. Only an object that is not a
                // BaseBean ends in the catch and an error.
                T bean = (T) obj;
                // Unlike deliver, this path does not call setAdvice. The bean is shown as the
                // handler built it, then the cached pictures and the ranking follow.
                view.refreshUi(bean);
                sendImages(timestamp);
                sendRanking(bean.getScore());
            } catch (ClassCastException e) {
                view.onError(false);
            }
        }

        @Override
        public void onDataFailure() {
            SubProjectResultView<T> view = getView();
            if (view != null) {
                view.onError(false);
            }
        }

        @Override
        public void onImageSuccess(Bitmap bitmap, boolean isCompared) {
            SubProjectResultView<T> view = getView();
            // Only the picture whose compared flag equals "face picture type is 7" is passed on,
            // and always as the face picture (isResult false).
            if (view != null && isCompared == (getBackgroundType() == 7)) {
                view.onImageSuccess(bitmap, false);
            }
        }

        @Override
        public void onImageFailure(boolean isCompared) {
            SubProjectResultView<T> view = getView();
            if (view != null && isCompared == (getBackgroundType() == 7)) {
                view.onImageFailure(false);
            }
        }
    }
}
