/*
 * Holds one eye-bag detection result, with separate left and right score, rate and level alongside
 * the base-class values. getValues fills it from a local detection JSON, parseResultFromNetwork
 * from a server detail JSON, and convertUploadBean from a stored upload record, each after its
 * base-class version. The three sources cover different fields. The network path reads only the
 * scores and ranking, while the other two also fill the per-side levels and rates.
 */
package com.huawei.ai.model.bean;

import android.os.Bundle;

import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 眼袋
 */
public class EyeBagsBean extends BaseBean {
    private static final String TAG = "EyeBagsBean";
    /**
     * A value of -1 means that side's value was never supplied.
     */
    private int scoreLeft = -1;
    private int scoreRight = -1;
    private double rateLeft = -1;
    private double rateRight = -1;
    private int levelLeft = -1;
    private int levelRight = -1;

    public int getScoreLeft() {
        return scoreLeft;
    }

    public void setScoreLeft(int scoreLeft) {
        this.scoreLeft = scoreLeft;
    }

    public int getScoreRight() {
        return scoreRight;
    }

    public void setScoreRight(int scoreRight) {
        this.scoreRight = scoreRight;
    }

    public double getRateLeft() {
        return rateLeft;
    }

    public void setRateLeft(double rateLeft) {
        this.rateLeft = rateLeft;
    }

    public double getRateRight() {
        return rateRight;
    }

    public void setRateRight(double rateRight) {
        this.rateRight = rateRight;
    }

    public int getLevelLeft() {
        return levelLeft;
    }

    public void setLevelLeft(int levelLeft) {
        this.levelLeft = levelLeft;
    }

    public int getLevelRight() {
        return levelRight;
    }

    public void setLevelRight(int levelRight) {
        this.levelRight = levelRight;
    }

    @Override
    public void getValues(JSONObject resultJson, long timeMillis, String bucketName, Bundle b) throws JSONException {
        super.getValues(resultJson, timeMillis, bucketName, b);
        LogUtil.d(TAG, "AcneBean: getValues()");
        // All six per-side keys are required: getInt and getDouble throw JSONException on a
        // missing key, leaving the setters that already ran applied.
        setLevelLeft(resultJson.getInt("level_left"));
        setLevelRight(resultJson.getInt("level_right"));
        setScoreLeft(resultJson.getInt("score_left"));
        setScoreRight(resultJson.getInt("score_right"));
        setRateLeft(resultJson.getDouble("rate_left"));
        setRateRight(resultJson.getDouble("rate_right"));

        // The image ids are derived from the user id and capture time: index 6 gives imgBgId and
        // index 11 gives imgResultId. The background index differs from the 7 used by the acne,
        // blackhead and brown beans.
        String imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 6));
        String imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 11));
        LogUtil.e(TAG, "getDetailFromNetWork: img_bg_id = " + imgBgId);
        LogUtil.e(TAG, "getDetailFromNetWork: img_result_id = " + imgResultId);
        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    @Override
    public void parseResultFromNetwork(long timeMillis, String detectName, JSONObject resultJson) throws JSONException {
        super.parseResultFromNetwork(timeMillis, detectName, resultJson);
        LogUtil.d(TAG, "parseResultFromNetwork eyeBags: " + resultJson.toString());

        if (resultJson.has("eye_bags_score")) {
            // A server score of 0 is replaced by the eye-bag score in the local history record for
            // the current user, this detection name and this time, so that record must exist when
            // the server sends 0.
            if (resultJson.getInt("eye_bags_score") == 0) {
                CompositeBean bean = SkinDetectionDataHandler.getInstance().getHistoryDataFromDBByTime(CommonUtil.getCurrentUserIdFromSp(), detectName, timeMillis);
                setScore(bean.getEyeBagsScore());
                setScoreShow(bean.getEyeBagsScore());
            } else {
                setScore(resultJson.getInt("eye_bags_score"));
                setScoreShow(resultJson.getInt("eye_bags_score"));
            }
            // The per-side scores and the ranking are read only inside the eye_bags_score block. A
            // response without that key leaves them untouched even if it carries them.
            if (resultJson.has("eye_bags_score_left"))
                setScoreLeft(resultJson.getInt("eye_bags_score_left"));

            if (resultJson.has("eye_bags_score_right"))
                setScoreRight(resultJson.getInt("eye_bags_score_right"));

            if (resultJson.has("eye_bags_ranking"))
                setRanking(resultJson.getInt("eye_bags_ranking"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean dataBean) {
        super.convertUploadBean(dataBean);
        UploadDataBean.DetailBean detail = dataBean.getDetail();
        // Score and scoreShow both take the upload's show score.
        setScore(detail.getEyeBagsScoreShow());
        setScoreShow(detail.getEyeBagsScoreShow());
        setImgBgId(detail.getEyeBagsImgBgId());
        setImgResultId(detail.getEyeBagsImgResultId());
        setRanking(detail.getEyeBagsRanking());
        setScoreLeft(detail.getEyeBagsScoreLeft());
        setScoreRight(detail.getEyeBagsScoreRight());
        setLevelLeft(detail.getEyeBagsLevelLeft());
        setLevelRight(detail.getEyeBagsLevelRight());
        setRateLeft(detail.getEyeBagsRateLeft());
        setRateRight(detail.getEyeBagsRateRight());
    }
}
