/*
 * Adds the nasolabial fold values to the common result fields and fills them from each of the
 * three sources the base class handles. Each override calls the base version first, so identity
 * and profile are set before the fold values are read. A fresh analysis takes unprefixed keys and
 * builds the picture names from a cache key. A cloud record takes nasolabial_-prefixed keys, any
 * of which may be absent. A stored record copies every value from its detail.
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
 * Nasolabial fold result: left and right fold scores, fold count and level. Background picture type
 * 6, result picture type 8.
 */
public class NasolabialFoldBean extends BaseBean {
    /**
     * These four fields start at -1. getValues and convertUploadBean always overwrite them, while
     * parseResultFromNetwork does so only when it finds the key, so -1 remains only on the cloud
     * path.
     */
    @SerializedName("nasolabial_score_left")
    private int nasolabialFoldScoreLeft = -1;

    @SerializedName("nasolabial_score_right")
    private int nasolabialFoldScoreRight = -1;

    @SerializedName("nasolabial_num")
    private int nasolabialFoldNum = -1;

    @SerializedName("nasolabial_level")
    private int level = -1;

    public int getNasolabialFoldScoreLeft() {
        return nasolabialFoldScoreLeft;
    }

    public void setNasolabialFoldScoreLeft(int nasolabialFoldScoreLeft) {
        this.nasolabialFoldScoreLeft = nasolabialFoldScoreLeft;
    }

    public int getNasolabialFoldScoreRight() {
        return nasolabialFoldScoreRight;
    }

    public void setNasolabialFoldScoreRight(int nasolabialFoldScoreRight) {
        this.nasolabialFoldScoreRight = nasolabialFoldScoreRight;
    }

    public int getNasolabialFoldNum() {
        return nasolabialFoldNum;
    }

    public void setNasolabialFoldNum(int nasolabialFoldNum) {
        this.nasolabialFoldNum = nasolabialFoldNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void getValues(JSONObject obj, long time, String subId, Bundle bundle) throws JSONException {
        super.getValues(obj, time, subId, bundle);
        setNasolabialFoldNum(obj.getInt("num"));
        setNasolabialFoldScoreLeft(obj.getInt("score_left_show"));
        setNasolabialFoldScoreRight(obj.getInt("score_right_show"));
        setLevel(obj.getInt("level"));
        // The picture ids are derived, not read from the JSON: the cache key for this user,
        // capture time and picture type is reduced to its file name. getUserId is set by the base
        // call above, so these lines must run after it.
        setImgBgId(FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 6)));
        setImgResultId(FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 8)));
    }

    @Override
    public void parseResultFromNetwork(long time, String subId, JSONObject obj) throws JSONException {
        super.parseResultFromNetwork(time, subId, obj);
        // The base cloud path sets no score, so this key alone sets both score and shown score;
        // without it both stay 0.
        if (obj.has("nasolabial_score")) {
            setScore(obj.getInt("nasolabial_score"));
            setScoreShow(obj.getInt("nasolabial_score"));
        }
        // The _show key wins over the raw one. For example, {"nasolabial_score_left_show": 3,
        // "nasolabial_score_left": 5} gives 3; with neither key the value stays -1.
        if (obj.has("nasolabial_score_left_show")) {
            setNasolabialFoldScoreLeft(obj.getInt("nasolabial_score_left_show"));
        } else if (obj.has("nasolabial_score_left")) {
            setNasolabialFoldScoreLeft(obj.getInt("nasolabial_score_left"));
        }
        if (obj.has("nasolabial_score_right_show")) {
            setNasolabialFoldScoreRight(obj.getInt("nasolabial_score_right_show"));
        } else if (obj.has("nasolabial_score_right")) {
            setNasolabialFoldScoreRight(obj.getInt("nasolabial_score_right"));
        }
        if (obj.has("nasolabial_img_bg_id")) {
            setImgBgId(obj.getString("nasolabial_img_bg_id"));
        }
        if (obj.has("nasolabial_img_result_id")) {
            setImgResultId(obj.getString("nasolabial_img_result_id"));
        }
        if (obj.has("nasolabial_level")) {
            setLevel(obj.getInt("nasolabial_level"));
        }
        if (obj.has("nasolabial_rate")) {
            setRate((float) obj.getDouble("nasolabial_rate"));
        }
        // Ranking is set only here and in convertUploadBean; without this key it keeps the base
        // default of -1.
        if (obj.has("nasolabial_ranking")) {
            setRanking(obj.getInt("nasolabial_ranking"));
        }
        if (obj.has("nasolabial_roi_pos")) {
            setRoiPos(obj.getString("nasolabial_roi_pos"));
        }
        if (obj.has("nasolabial_num")) {
            setNasolabialFoldNum(obj.getInt("nasolabial_num"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        // The stored _Show value fills both score and shown score, just as getValues does with
        // score_show.
        setScore(detailBean.getNasolabialFoldScoreShow());
        setScoreShow(detailBean.getNasolabialFoldScoreShow());
        setNasolabialFoldScoreLeft(detailBean.getNasolabialFoldScoreLeftShow());
        setNasolabialFoldScoreRight(detailBean.getNasolabialFoldScoreRightShow());
        setNasolabialFoldNum(detailBean.getNasolabialFoldNum());
        setImgBgId(detailBean.getNasolabialFoldImgBgId());
        setImgResultId(detailBean.getNasolabialFoldImgResultId());
        setLevel(detailBean.getNasolabialFoldLevel());
        setRate(detailBean.getNasolabialFoldRate());
        setRanking(detailBean.getNasolabialFoldRanking());
        setRoiPos(detailBean.getNasolabialFoldRoiPos());
    }
}
