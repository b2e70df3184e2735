/*
 * Holds one red-area detection result: a sign index, an area ratio kept as a string and a level,
 * beside the inherited score, rate, ranking, ROI and image ids. getValues reads required short
 * keys and derives the image names with selectors 7 and 2. parseResultFromNetwork applies only the
 * "red_"-prefixed keys that exist, and convertUploadBean copies from an UploadDataBean's detail;
 * each calls the superclass first.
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

public class RedBean extends BaseBean {
    /**
     *
     * red_sign_idx
     */
    @SerializedName("red_sign_idx")
    private int redSignIdx = -1;

    /**
     * level
     */
    private int level = -1;

    /**
     * red_sign_area_ratio
     */
    @SerializedName("red_sign_area_ratio")
    private String redSignAreaRatio = null;

    public int getRedSignIdx() {
        return redSignIdx;
    }

    public void setRedSignIdx(int redSignIdx) {
        this.redSignIdx = redSignIdx;
    }

    /**
     * Null until set; the ratio is kept as the string read from JSON, so a caller that needs a
     * number has to parse it.
     */
    public String getRedSignAreaRatio() {
        return redSignAreaRatio;
    }

    public void setRedSignAreaRatio(String redSignAreaRatio) {
        this.redSignAreaRatio = redSignAreaRatio;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * All three keys are required; a missing one throws JSONException before the image ids below
     * are set, leaving them as the superclass left them.
     */
    @Override
    public void getValues(JSONObject obj, long time, String fileName, Bundle bundle)
            throws JSONException {
        super.getValues(obj, time, fileName, bundle);
        setRedSignIdx(obj.getInt("sign_idx"));
        setRedSignAreaRatio(obj.getString("sign_area_ratio"));
        setLevel(obj.getInt("level"));
        // The background uses selector 7, not the 6 used by the pores and panda beans; the result
        // uses 2.
        String img_bg_id = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 7));
        String img_result_id = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 2));
        setImgBgId(img_bg_id);
        setImgResultId(img_result_id);
    }

    @Override
    public void parseResultFromNetwork(long time, String fileName, JSONObject obj)
            throws JSONException {
        super.parseResultFromNetwork(time, fileName, obj);
        // Both score and scoreShow take "red_score"; when the key is absent they keep their
        // earlier values.
        if (obj.has("red_score")) {
            setScore(obj.getInt("red_score"));
            setScoreShow(obj.getInt("red_score"));
        }
        if (obj.has("red_rate")) {
            setRate((float) obj.getDouble("red_rate"));
        }
        if (obj.has("red_img_bg_id")) {
            setImgBgId(obj.getString("red_img_bg_id"));
        }
        if (obj.has("red_img_result_id")) {
            setImgResultId(obj.getString("red_img_result_id"));
        }
        if (obj.has("red_level")) {
            setLevel(obj.getInt("red_level"));
        }
        if (obj.has("red_sign_idx")) {
            setRedSignIdx(obj.getInt("red_sign_idx"));
        }
        if (obj.has("red_ranking")) {
            setRanking(obj.getInt("red_ranking"));
        }
        if (obj.has("red_roi_pos")) {
            setRoiPos(obj.getString("red_roi_pos"));
        }

        // Read with getString, matching the field's String type and the getValues path.
        if (obj.has("red_sign_area_ratio")) {
            setRedSignAreaRatio(obj.getString("red_sign_area_ratio"));
        }
    }

    /**
     * Each listed field is overwritten from the detail record without a presence check;
     * getRedScoreShow supplies both score and scoreShow.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean){
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        setScore(detailBean.getRedScoreShow());
        setScoreShow(detailBean.getRedScoreShow());
        setRedSignAreaRatio(detailBean.getRedSignAreaRatio());
        setImgBgId(detailBean.getRedImgBgId());
        setImgResultId(detailBean.getRedImgResultId());
        setLevel(detailBean.getRedLevel());
        setRate(detailBean.getRedRate());
        setRanking(detailBean.getRedRanking());
        setRoiPos(detailBean.getRedRoiPos());
        setRedSignIdx(detailBean.getRedSignIdx());
    }
}
