/*
 * Holds one dark-circle detection result for both eyes (type codes, levels, area rate, depth,
 * error code) alongside the score, rate, ranking, ROI and image ids kept by BaseBean. Three entry
 * points fill it. getValues reads a local analysis object with short keys and derives the two
 * image file names from user id and time. parseResultFromNetwork reads "panda_"-prefixed keys that
 * may each be absent, and convertUploadBean copies from an UploadDataBean's detail. Each override
 * calls the superclass first, so any base field that is set again here ends with the value written
 * here, and the int and float detail fields keep -1 until a source supplies a value.
 */
package com.huawei.ai.model.bean;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.base.BaseBean;
import com.huawei.ai.util.CommonUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PandaEyeBean extends BaseBean {
    /**
     * Log tag, the fully qualified class name unless replaced through setTag; each log call in
     * this class reads it at call time, so a new tag affects only later calls.
     */
    private String tag = PandaEyeBean.class.getName();

    /**
     * panda_type_pigment_left
     **/
    @SerializedName("")
    private int pandaTypePigmentLeft = -1;

    /**
     * panda_type_vessel_left
     **/
    @SerializedName("")
    private int pandaTypeVesselLeft = -1;

    /**
     * panda_type_struct_left
     **/
    @SerializedName("")
    private int pandaTypeStructLeft = -1;

    /**
     * panda_type_pigment_right
     **/
    @SerializedName("")
    private int pandaTypePigmentRight = -1;

    /**
     * panda_type_vessel_right
     **/
    @SerializedName("")
    private int pandaTypeVesselRight = -1;

    /**
     * panda_type_struct_right
     **/
    @SerializedName("")
    private int pandaTypeStructRight = -1;

    /**
     * panda_level_left
     **/
    @SerializedName("")
    private int pandaLevelLeft = -1;

    /**
     * panda_level_right
     **/
    @SerializedName("")
    private int pandaLevelRight = -1;

    /**
     * error code
     **/
    @SerializedName("")
    private int errorCode;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPandaTypePigmentLeft() {
        return pandaTypePigmentLeft;
    }

    public void setPandaTypePigmentLeft(int pandaTypePigmentLeft) {
        this.pandaTypePigmentLeft = pandaTypePigmentLeft;
    }

    public int getPandaTypeVesselLeft() {
        return pandaTypeVesselLeft;
    }

    public void setPandaTypeVesselLeft(int pandaTypeVesselLeft) {
        this.pandaTypeVesselLeft = pandaTypeVesselLeft;
    }

    public int getPandaTypeStructLeft() {
        return pandaTypeStructLeft;
    }

    public void setPandaTypeStructLeft(int pandaTypeStructLeft) {
        this.pandaTypeStructLeft = pandaTypeStructLeft;
    }

    public int getPandaTypePigmentRight() {
        return pandaTypePigmentRight;
    }

    public void setPandaTypePigmentRight(int pandaTypePigmentRight) {
        this.pandaTypePigmentRight = pandaTypePigmentRight;
    }

    public int getPandaTypeVesselRight() {
        return pandaTypeVesselRight;
    }

    public void setPandaTypeVesselRight(int pandaTypeVesselRight) {
        this.pandaTypeVesselRight = pandaTypeVesselRight;
    }

    public int getPandaTypeStructRight() {
        return pandaTypeStructRight;
    }

    public void setPandaTypeStructRight(int pandaTypeStructRight) {
        this.pandaTypeStructRight = pandaTypeStructRight;
    }

    public int getPandaLevelLeft() {
        return pandaLevelLeft;
    }

    public void setPandaLevelLeft(int pandaLevelLeft) {
        this.pandaLevelLeft = pandaLevelLeft;
    }

    public int getPandaLevelRight() {
        return pandaLevelRight;
    }

    public void setPandaLevelRight(int pandaLevelRight) {
        this.pandaLevelRight = pandaLevelRight;
    }

    /**
     * errorCode has no initializer, so this reads 0 until set; in this class only getValues
     * assigns it, from "err_code", and convertUploadBean leaves it unchanged.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * panda_area_rate
     */
    @SerializedName("")
    private float pandaAreaRate = -1.0f;

    /**
     * 黑眼圈深浅程度
     */
    @SerializedName("")
    private float pandaDepth = -1.0f;

    /**
     * Stays -1.0f until set; values arrive as JSON doubles and are narrowed to float, so for
     * example 0.123456789 is stored as about 0.12345679.
     */
    public float getPandaAreaRate() {
        return pandaAreaRate;
    }

    public void setPandaAreaRate(float pandaAreaRate) {
        this.pandaAreaRate = pandaAreaRate;
    }

    public float getPandaDepth() {
        return pandaDepth;
    }

    public void setPandaDepth(float pandaDepth) {
        this.pandaDepth = pandaDepth;
    }

    /**
     * Every key read here is mandatory: getInt and getDouble throw JSONException for a missing or
     * unconvertible value, and the setters that already ran keep their values, so a failure
     * partway through leaves a half-filled bean.
     */
    @Override
    public void getValues(JSONObject obj, long time, String fileName, Bundle bundle) throws JSONException {
        super.getValues(obj, time, fileName, bundle);
        setPandaTypePigmentLeft(obj.getInt("type_pigment_left"));
        setPandaTypeVesselLeft(obj.getInt("type_vessel_left"));
        setPandaTypeStructLeft(obj.getInt("type_struct_left"));
        setPandaTypePigmentRight(obj.getInt("type_pigment_right"));
        setPandaTypeVesselRight(obj.getInt("type_vessel_right"));
        setPandaTypeStructRight(obj.getInt("type_struct_right"));
        setPandaLevelLeft(obj.getInt("level_left"));
        setPandaLevelRight(obj.getInt("level_right"));
        setPandaAreaRate((float) obj.getDouble("area_rate"));
        setPandaDepth((float) obj.getDouble("depth"));
        // Both image ids come from the same user id and time and differ only in the selector
        // passed to getResultPicCacheKey (6 for the background, 9 for the result); they use
        // whatever getUserId returns after the superclass call.
        String img_bg_id = FileUtil.getFileName(
                CommonUtil.getResultPicCacheKey(getUserId(), time, 6));
        String img_result_id = FileUtil.getFileName(
                CommonUtil.getResultPicCacheKey(getUserId(), time, 9));
        LogUtil.e(tag, "getDetailFromNetWork: img_bg_id = " + img_bg_id);
        LogUtil.e(tag, "getDetailFromNetWork: img_result_id = " + img_result_id);
        setImgBgId(img_bg_id);
        setImgResultId(img_result_id);
        // Read last, after the image ids are stored, so a missing "err_code" throws only once
        // every other field here has been set.
        setErrorCode(obj.getInt("err_code"));
    }

    @Override
    public void parseResultFromNetwork(long time, String fileName, JSONObject obj) throws JSONException {
        super.parseResultFromNetwork(time, fileName, obj);
        LogUtil.i(tag, "parseResultFromNetwork: object = " + obj.toString());
        // A score of 0 is not used as is; the stored panda score for this file name and time is
        // looked up in the history database for the user id from getCurrentUserIdFromSp and
        // written to both score and scoreShow. Any other value, e.g. 72, goes to both directly.
        if (obj.has("panda_score")) {
            if (obj.getInt("panda_score") == 0) {
                LogUtil.e(tag, "parseResultFromNetwork get panda score from history db");
                CompositeBean historyDataFromDBByTime = SkinDetectionDataHandler.getInstance()
                        .getHistoryDataFromDBByTime(CommonUtil.getCurrentUserIdFromSp(), fileName, time);
                setScore(historyDataFromDBByTime.getPandaScore());
                setScoreShow(historyDataFromDBByTime.getPandaScore());
            } else {
                setScore(obj.getInt("panda_score"));
                setScoreShow(obj.getInt("panda_score"));
            }
        }

        if (obj.has("panda_img_bg_id")) {
            setImgBgId(obj.getString("panda_img_bg_id"));
        }
        if (obj.has("panda_img_result_id")) {
            setImgResultId(obj.getString("panda_img_result_id"));
        }
        if (obj.has("panda_level_left")) {
            setPandaLevelLeft(obj.getInt("panda_level_left"));
        }
        if (obj.has("panda_level_right")) {
            setPandaLevelRight(obj.getInt("panda_level_right"));
        }
        // Read with getInt, which truncates a fractional rate (3.7 becomes 3) before setRate
        // stores it.
        if (obj.has("panda_rate")) {
            setRate(obj.getInt("panda_rate"));
        }
        if (obj.has("panda_roi_pos")) {
            setRoiPos(obj.getString("panda_roi_pos"));
        }
        if (obj.has("panda_type_pigment_left")) {
            setPandaTypePigmentLeft(obj.getInt("panda_type_pigment_left"));
        }
        if (obj.has("panda_type_vessel_left")) {
            setPandaTypeVesselLeft(obj.getInt("panda_type_vessel_left"));
        }
        if (obj.has("panda_type_struct_left")) {
            setPandaTypeStructLeft(obj.getInt("panda_type_struct_left"));
        }
        if (obj.has("panda_type_pigment_right")) {
            setPandaTypePigmentRight(obj.getInt("panda_type_pigment_right"));
        }
        if (obj.has("panda_type_vessel_right")) {
            setPandaTypeVesselRight(obj.getInt("panda_type_vessel_right"));
        }
        if (obj.has("panda_type_struct_right")) {
            setPandaTypeStructRight(obj.getInt("panda_type_struct_right"));
        }
        // These two level keys were already applied above; this second read stores the same values
        // again and adds a log line for each.
        if (obj.has("panda_level_left")) {
            LogUtil.e(tag, "parseResultFromNetwork setPandaLevelLeft " + obj.getInt("panda_level_left"));
            setPandaLevelLeft(obj.getInt("panda_level_left"));
        }
        if (obj.has("panda_level_right")) {
            LogUtil.e(tag, "parseResultFromNetwork setPandaLevelRight " + obj.getInt("panda_level_right"));
            setPandaLevelRight(obj.getInt("panda_level_right"));
        }
        if (obj.has("panda_area_rate")) {
            LogUtil.e(tag, "parseResultFromNetwork setPandaAreaRate  " + obj.getDouble("panda_area_rate"));
            setPandaAreaRate((float) obj.getDouble("panda_area_rate"));
        }
        if (obj.has("panda_depth")) {
            LogUtil.e(tag, "parseResultFromNetwork setPandaDepth  " + obj.getDouble("panda_depth"));
            setPandaDepth((float) obj.getDouble("panda_depth"));
        }
        // getValues in this class reads no ranking, so this network key is this class's only
        // source for it apart from convertUploadBean.
        if (obj.has("panda_ranking")) {
            LogUtil.e(tag, "parseResultFromNetwork setRanking  " + obj.getInt("panda_ranking"));
            setRanking(obj.getInt("panda_ranking"));
        }
    }

    @Override
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        super.convertUploadBean(uploadDataBean);
        UploadDataBean.DetailBean detailBean = uploadDataBean.getDetail();
        setPandaLevelLeft(detailBean.getPandaLevelLeft());
        setPandaLevelRight(detailBean.getPandaLevelRight());
        setRate(detailBean.getPandaRate());
        setRanking(detailBean.getPandaRanking());
        setPandaAreaRate(detailBean.getPandaAreaRate());
        setPandaDepth(detailBean.getPandaDepth());
        setRoiPos(detailBean.getPandaRoiPos());
        setImgResultId(detailBean.getPandaImgResultId());
        setImgBgId(detailBean.getPandaImgBgId());
        setScoreShow(detailBean.getPandaScoreShow());
        setScore(detailBean.getPandaScoreShow());
        setPandaTypeStructLeft(detailBean.getPandaTypeStructLeft());
        setPandaTypeStructRight(detailBean.getPandaTypeStructRight());
        setPandaTypePigmentLeft(detailBean.getPandaTypePigmentLeft());
        setPandaTypePigmentRight(detailBean.getPandaTypePigmentRight());
        setPandaTypeVesselLeft(detailBean.getPandaTypeVesselLeft());
        setPandaTypeVesselRight(detailBean.getPandaTypeVesselRight());
    }
}
