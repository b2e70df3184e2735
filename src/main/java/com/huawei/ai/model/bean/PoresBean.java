/*
 * Holds one pore detection result: a score-show value, a pore count, a clarity float and a level,
 * plus the score, rate, ranking, ROI and image ids from BaseBean. getValues reads a local object
 * whose keys are all required and names the images from user id and time. parseResultFromNetwork
 * applies only the "pores_"-prefixed keys that are present, and convertUploadBean copies from an
 * UploadDataBean's detail. Each override runs the superclass version first.
 */
package com.huawei.ai.model.bean;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PoresBean extends BaseBean {
    /**
     *
     * 毛孔分数
     */
    @SerializedName("pores_score_show")
    private int poresScoreShow = -1;

    /**
     * 毛孔数量
     **/
    @SerializedName("pores_num")
    private int poresNum = -1;

    /**
     * 毛孔细节清晰度
     */
    @SerializedName("pores_clarity_fm")
    private float poresClarityFm = -1.0f;

    /**
     * Pore level; it has no serialized name and stays -1 until one of the three entry points sets
     * it.
     */
    private int level = -1;

    public int getPoresScoreShow() {
        return poresScoreShow;
    }

    public void setPoresScoreShow(int poresScoreShow) {
        this.poresScoreShow = poresScoreShow;
    }

    public int getPoresNum() {
        return poresNum;
    }

    public void setPoresNum(int poresNum) {
        this.poresNum = poresNum;
    }

    public float getPoresClarityFm() {
        return poresClarityFm;
    }

    public void setPoresClarityFm(float poresClarityFm) {
        this.poresClarityFm = poresClarityFm;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * "score_show", "num", "fm" and "level" must all be present and numeric, or getInt or
     * getDouble throws and stops the method with the earlier fields already set. It fills
     * poresScoreShow, not the inherited score.
     */
    @Override
    public void getValues(JSONObject obj, long time, String fileName, Bundle bundle)
            throws JSONException {
        super.getValues(obj, time, fileName, bundle);
        setPoresScoreShow(obj.getInt("score_show"));
        setPoresNum(obj.getInt("num"));
        setPoresClarityFm((float) obj.getDouble("fm"));
        setLevel(obj.getInt("level"));
        // Background selector 6 is the same one PandaEyeBean uses and the result selector is 0;
        // both names depend on the user id and the time argument.
        String img_bg_id = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 6));
        String img_result_id = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), time, 0));
        LogUtil.e("" , "img_result_id  " + img_result_id);
        setImgBgId(img_bg_id);
        setImgResultId(img_result_id);
    }

    @Override
    public void parseResultFromNetwork(long time, String fileName, JSONObject obj)
            throws JSONException {
        super.parseResultFromNetwork(time, fileName, obj);
        // Score and scoreShow both take "pores_score"; the poresScoreShow field is not touched on
        // this path.
        if (obj.has("pores_score")) {
            setScore(obj.getInt("pores_score"));
            setScoreShow(obj.getInt("pores_score"));
        }
        if (obj.has("pores_clarity_fm")) {
            setPoresClarityFm((float) obj.getDouble("pores_clarity_fm"));
        }
        if (obj.has("pores_img_bg_id")) {
            setImgBgId(obj.getString("pores_img_bg_id"));
        }
        if (obj.has("pores_img_result_id")) {
            setImgResultId(obj.getString("pores_img_result_id"));
        }
        if (obj.has("pores_level")) {
            setLevel(obj.getInt("pores_level"));
        }
        // The rate is read as a double and narrowed to float, unlike PandaEyeBean, which reads its
        // rate with getInt.
        if (obj.has("pores_rate")) {
            setRate((float) obj.getDouble("pores_rate"));
        }
        if (obj.has("pores_ranking")) {
            setRanking(obj.getInt("pores_ranking"));
        }
        if (obj.has("pores_roi_pos")) {
            setRoiPos(obj.getString("pores_roi_pos"));
        }
        if (obj.has("pores_num")) {
            setPoresNum(obj.getInt("pores_num"));
        }
    }

    /**
     * Overwrites each listed field from the detail object without checking presence;
     * getPoresScoreShow feeds both score and scoreShow, while the poresScoreShow field itself
     * keeps its previous value.
     */
    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        setScore(detailBean.getPoresScoreShow());
        setScoreShow(detailBean.getPoresScoreShow());
        setPoresClarityFm(detailBean.getPoresClarityFm());
        setImgBgId(detailBean.getPoresImgBgId());
        setImgResultId(detailBean.getPoresImgResultId());
        setLevel(detailBean.getPoresLevel());
        setRate(detailBean.getPoresRate());
        setRanking(detailBean.getPoresRanking());
        setRoiPos(detailBean.getPoresRoiPos());
        setPoresNum(detailBean.getPoresNum());
    }
}
