/*
 * Holds one blackhead detection result, filled from a local detection JSON, a server detail JSON
 * or a stored upload record; each entry point runs the base-class version first and then writes
 * the blackhead values. The @SerializedName names give the Gson keys for the blackhead fields,
 * while level is serialized under its field name. blackheadScoreShow is filled only by getValues;
 * the network and upload paths put the score into the base score and scoreShow instead.
 */
package com.huawei.ai.model.bean;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑头
 */
public class BlackheadBean extends BaseBean {
    /**
     * A value of -1 in these fields means no source has supplied it.
     */
    @SerializedName("blackhead_score_show")
    private int blackheadScoreShow = -1;

    @SerializedName("blackhead_num")
    private int blackheadNum = -1;

    @SerializedName("blackhead_clarity_fm")
    private float blackheadClarityFm = -1;
    private int level = -1;

    public int getBlackheadScoreShow() {
        return blackheadScoreShow;
    }

    public void setBlackheadScoreShow(int blackheadScoreShow) {
        this.blackheadScoreShow = blackheadScoreShow;
    }

    public int getBlackheadNum() {
        return blackheadNum;
    }

    public void setBlackheadNum(int blackheadNum) {
        this.blackheadNum = blackheadNum;
    }

    public float getBlackheadClarityFm() {
        return blackheadClarityFm;
    }

    public void setBlackheadClarityFm(float blackheadClarityFm) {
        this.blackheadClarityFm = blackheadClarityFm;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void getValues(JSONObject object, long timeMillis, String bucketName, Bundle b) throws JSONException {
        super.getValues(object, timeMillis, bucketName, b);
        // All four keys are required: a missing one makes getInt or getDouble throw JSONException,
        // leaving the fields set before it in place.
        setBlackheadScoreShow(object.getInt("score_show"));
        setBlackheadNum(object.getInt("num"));
        // The fm value arrives as a double and is narrowed to float.
        setBlackheadClarityFm((float) object.getDouble("fm"));
        setLevel(object.getInt("level"));

        // The image ids are derived from the user id and capture time. The key with index 7
        // becomes imgBgId, the same index the acne and brown beans use for it. The key with index
        // 1 becomes imgResultId.
        String imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 7));
        String imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 1));

        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    @Override
    public void parseResultFromNetwork(long timeMillis, String bucketName, JSONObject detail) throws JSONException {
        super.parseResultFromNetwork(timeMillis, bucketName, detail);
        // Server keys carry the black_head_ prefix, unlike the Gson names. Each key is optional,
        // so a missing one leaves the earlier value. A score of 0 is taken as it stands, unlike on
        // the acne path.
        if (detail.has("black_head_score")) {
            setScore(detail.getInt("black_head_score"));
            setScoreShow(detail.getInt("black_head_score"));
        }
        if (detail.has("black_head_clarity_fm")) {
            setBlackheadClarityFm((float) detail.getDouble("black_head_clarity_fm"));
        }
        if (detail.has("black_head_img_bg_id")) {
            setImgBgId(detail.getString("black_head_img_bg_id"));
        }
        if (detail.has("black_head_img_result_id")) {
            setImgResultId(detail.getString("black_head_img_result_id"));
        }
        if (detail.has("black_head_level")) {
            setLevel(detail.getInt("black_head_level"));
        }
        if (detail.has("black_head_rate")) {
            setRate((float) detail.getDouble("black_head_rate"));
        }
        if (detail.has("black_head_ranking")) {
            setRanking(detail.getInt("black_head_ranking"));
        }
        // The region position is kept as the raw string from the JSON.
        if (detail.has("black_head_roi_pos")) {
            setRoiPos(detail.getString("black_head_roi_pos"));
        }
        if (detail.has("black_head_num")) {
            setBlackheadNum(detail.getInt("black_head_num"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean dataBean) {
        super.convertUploadBean(dataBean);
        UploadDataBean.DetailBean detail = dataBean.getDetail();
        // Score and scoreShow both come from the upload's show score.
        setScore(detail.getBlackHeadScoreShow());
        setScoreShow(detail.getBlackHeadScoreShow());
        setBlackheadClarityFm(detail.getBlackHeadClarityFm());
        setImgBgId(detail.getBlackHeadImgBgId());
        setImgResultId(detail.getBlackHeadImgResultId());
        setLevel(detail.getBlackHeadLevel());
        setRate(detail.getBlackHeadRate());
        setRanking(detail.getBlackHeadRanking());
        setRoiPos(detail.getBlackHeadRoiPos());
        setBlackheadNum(detail.getBlackHeadNum());
    }
}
