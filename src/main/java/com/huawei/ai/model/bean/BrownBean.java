/*
 * Holds one brown-spot detection result. getValues fills it from a local detection JSON and
 * convertUploadBean fills it from a stored upload record, both after their base-class versions.
 * The one-argument parseResultFromNetwork reads the server's brown-prefixed keys but calls no base
 * method. A caller that wants the base fields must run the inherited three-argument parse first,
 * as DownDataBean does.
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
 * 色斑
 */
public class BrownBean extends BaseBean {
    @SerializedName("brown_sign_idx")
    private int brownSignIdx = -1;
    private int level = -1;

    public int getBrownSignIdx() {
        return brownSignIdx;
    }

    public void setBrownSignIdx(int brownSignIdx) {
        this.brownSignIdx = brownSignIdx;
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
        // Both keys are required; a missing one makes getInt throw JSONException.
        setBrownSignIdx(object.getInt("sign_idx"));
        setLevel(object.getInt("level"));

        // The image ids are derived from the user id and capture time: index 7 gives imgBgId, as
        // in the other beans, and index 3 gives imgResultId.
        String imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 7));
        String imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeMillis, 3));

        setImgBgId(imgBgId);
        setImgResultId(imgResultId);
    }

    public void parseResultFromNetwork(JSONObject detail) throws JSONException {
        // Only score is set from brown_score; scoreShow is left untouched here and in
        // convertUploadBean. Each key is optional, so a missing one leaves that field unchanged.
        if (detail.has("brown_score")) {
            setScore(detail.getInt("brown_score"));
        }
        if (detail.has("brown_rate")) {
            setRate((float) detail.getDouble("brown_rate"));
        }
        if (detail.has("brown_img_bg_id")) {
            setImgBgId(detail.getString("brown_img_bg_id"));
        }
        if (detail.has("brown_img_result_id")) {
            setImgResultId(detail.getString("brown_img_result_id"));
        }
        if (detail.has("brown_level")) {
            setLevel(detail.getInt("brown_level"));
        }
        if (detail.has("brown_ranking")) {
            setRanking(detail.getInt("brown_ranking"));
        }
        if (detail.has("brown_roi_pos")) {
            setRoiPos(detail.getString("brown_roi_pos"));
        }
        if (detail.has("brown_sign_idx")) {
            setBrownSignIdx(detail.getInt("brown_sign_idx"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean dataBean) {
        super.convertUploadBean(dataBean);
        UploadDataBean.DetailBean detail = dataBean.getDetail();
        setScore(detail.getBrownScore());
        setImgBgId(detail.getBrownImgBgId());
        setImgResultId(detail.getBrownImgResultId());
        setLevel(detail.getBrownLevel());
        setRate(detail.getBrownRate());
        setRanking(detail.getBrownRanking());
        setRoiPos(detail.getBrownRoiPos());
        setBrownSignIdx(detail.getBrownSignIdx());
    }
}
