/*
 * Holds a wrinkle analysis result on top of BaseBean: eye and forehead scores, their shown values,
 * count, level, clarity and error code. It fills them from a local analysis JSON, a server result
 * JSON with wrinkle_ keys, or an UploadDataBean detail. Each override runs the superclass version
 * first, then sets the wrinkle fields and the shared image, rate, ranking and region fields.
 * Numeric fields start at -1 and keep it for anything a given source does not provide; the error
 * code starts at 0 and the forehead texts at null. The forehead advice, summary and level have no
 * SerializedName, so Gson matches them by field name.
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

public class WrinkleBean extends BaseBean {

    /**
     * 极美皱纹测试眼睛评分
     */
    @SerializedName("wrinkle_score_eye")
    private int wrinkleScoreEye = -1;

    /**
     * 极美皱纹测试额头评分
     */
    @SerializedName("wrinkle_score_forehead")
    private int wrinkleScoreForehead = -1;

    /**
     * 极美皱纹测试额头建议
     */
    private String foreheadAdvice;

    /**
     * 极美皱纹测试额头小结
     */
    private String foreheadSummary;
    /**
     * 错误代码
     */
    @SerializedName("error_code")
    private int errorCode;

    /**
     * 极美皱纹测试眼睛分数展示值
     */
    @SerializedName("wrinkle_score_eye_show")
    private int wrinkleScoreEyeShow = -1;

    /**
     * 极美皱纹测试额头分数展示值
     */
    @SerializedName("wrinkle_score_forehead_show")
    private int wrinkleScoreForeheadShow = -1;

    /**
     * 展示用皱纹分数
     */
    @SerializedName("wrinkle_score_show")
    private int wrinkleScoreShow = -1;

    /**
     * 皱纹个数
     */
    @SerializedName("wrinkle_num")
    private int wrinkleNum = -1;

    /**
     * 皱纹等级
     */
    private int level = -1;

    /**
     * 皱纹清晰度
     */
    @SerializedName("wrinkle_clarity_fm")
    private float wrinkleClarityFm = -1;

    /**
     * Shown overall wrinkle score, kept apart from the base score fields. getValues fills it from
     * score and parseResultFromNetwork from wrinkle_score.
     */
    public int getWrinkleScoreShow () {
        return wrinkleScoreShow;
    }

    public void setWrinkleScoreShow ( int wrinkleScoreShow ) {
        this.wrinkleScoreShow = wrinkleScoreShow;
    }

    public int getWrinkleNum () {
        return wrinkleNum;
    }

    public void setWrinkleNum ( int wrinkleNum ) {
        this.wrinkleNum = wrinkleNum;
    }

    public float getWrinkleClarityFm () {
        return wrinkleClarityFm;
    }

    public void setWrinkleClarityFm ( float wrinkleClarityFm ) {
        this.wrinkleClarityFm = wrinkleClarityFm;
    }

    public int getWrinkleScoreEye () {
        return wrinkleScoreEye;
    }

    public void setWrinkleScoreEye ( int wrinkleScoreEye ) {
        this.wrinkleScoreEye = wrinkleScoreEye;
    }

    public int getWrinkleScoreForehead () {
        return wrinkleScoreForehead;
    }

    public void setWrinkleScoreForehead ( int wrinkleScoreForehead ) {
        this.wrinkleScoreForehead = wrinkleScoreForehead;
    }

    public String getForeheadAdvice () {
        return foreheadAdvice;
    }

    public void setForeheadAdvice ( String foreheadAdvice ) {
        this.foreheadAdvice = foreheadAdvice;
    }

    public String getForeheadSummary () {
        return foreheadSummary;
    }

    public void setForeheadSummary ( String foreheadSummary ) {
        this.foreheadSummary = foreheadSummary;
    }

    /**
     * Only getValues sets this, from err_code. The other two sources leave it at its prior value,
     * 0 by default.
     */
    public int getErrorCode () {
        return errorCode;
    }

    public void setErrorCode ( int errorCode ) {
        this.errorCode = errorCode;
    }

    public int getWrinkleScoreEyeShow () {
        return wrinkleScoreEyeShow;
    }

    public void setWrinkleScoreEyeShow ( int wrinkleScoreEyeShow ) {
        this.wrinkleScoreEyeShow = wrinkleScoreEyeShow;
    }

    public int getWrinkleScoreForeheadShow () {
        return wrinkleScoreForeheadShow;
    }

    public void setWrinkleScoreForeheadShow ( int wrinkleScoreForeheadShow ) {
        this.wrinkleScoreForeheadShow = wrinkleScoreForeheadShow;
    }

    public int getLevel () {
        return level;
    }

    public void setLevel ( int level ) {
        this.level = level;
    }

    /**
     * Reads the local analysis JSON. Every key is required, so a missing one makes getInt throw
     * JSONException. Keys are read in order, so a missing err_code or level surfaces only after
     * the scores, count and image ids have already been written. The score key fills the shown
     * wrinkle score rather than the base score.
     */
    @Override
    public void getValues ( JSONObject jsonObject, long timestamp, String userId,
                            Bundle data ) throws JSONException {
        super.getValues( jsonObject, timestamp, userId, data );
        setWrinkleScoreShow( jsonObject.getInt( "score" ) );
        setWrinkleScoreEyeShow( jsonObject.getInt( "score_eye_show" ) );
        setWrinkleScoreForeheadShow(jsonObject.getInt("score_forehead_show"));
        setWrinkleNum( jsonObject.getInt( "num" ) );
        setWrinkleScoreEye( jsonObject.getInt( "score_eye" ) );
        setWrinkleScoreForehead(jsonObject.getInt("score_forehead"));

        //设置bg和result
        String key = CommonUtil.getResultPicCacheKey( getUserId(), timestamp, 6 );
        // Each image id is a file name taken from a cache key built from getUserId() after the
        // super call, the timestamp, and a separate numeric code for the background and the
        // result.
        String fileName = FileUtil.getFileName( key );
        String result_key = CommonUtil.getResultPicCacheKey( getUserId(), timestamp, 4 );
        String resultFileName = FileUtil.getFileName( result_key );
        setImgBgId( fileName );
        setImgResultId( resultFileName );
        setErrorCode(jsonObject.getInt("err_code"));
        setLevel(jsonObject.getInt("level"));

    }

    /**
     * Reads a server result where each key is optional, and an absent one keeps the current value.
     * wrinkle_score sets the base score and the shown wrinkle score, but not the base shown score.
     * The eye and forehead keys each fill both their raw and shown fields with the same number;
     * for example, wrinkle_score_eye 80 gives 80 for both.
     */
    @Override
    public void parseResultFromNetwork ( long timestamp, String userId,
                                         JSONObject jsonObject ) throws JSONException {
        super.parseResultFromNetwork( timestamp, userId, jsonObject );
        if ( jsonObject.has( "wrinkle_score" ) ) {
            setScore( jsonObject.getInt( "wrinkle_score" ) );
            setWrinkleScoreShow( jsonObject.getInt( "wrinkle_score" ) );
        }

        if ( jsonObject.has( "wrinkle_clarity_fm" ) ) {
            // Clarity arrives as a double and is narrowed to float.
            setWrinkleClarityFm( ( float ) jsonObject.getDouble( "wrinkle_clarity_fm" ) );
        }
        if ( jsonObject.has( "wrinkle_img_bg_id" ) ) {
            setImgBgId( jsonObject.getString( "wrinkle_img_bg_id" ) );
        }
        if ( jsonObject.has( "wrinkle_img_result_id" ) ) {
            setImgResultId( jsonObject.getString( "wrinkle_img_result_id" ) );
        }
        if ( jsonObject.has( "wrinkle_level" ) ) {
            setLevel( jsonObject.getInt( "wrinkle_level" ) );
        }
        if ( jsonObject.has( "wrinkle_rate" ) ) {
            setRate( jsonObject.getInt( "wrinkle_rate" ) );
        }
        if ( jsonObject.has( "wrinkle_ranking" ) ) {
            setRanking( jsonObject.getInt( "wrinkle_ranking" ) );
        }
        if ( jsonObject.has( "wrinkle_roi_pos" ) ) {
            setRoiPos( jsonObject.getString( "wrinkle_roi_pos" ) );
        }
        if ( jsonObject.has( "wrinkle_num" ) ) {
            setWrinkleNum( jsonObject.getInt( "wrinkle_num" ) );
        }
        if ( jsonObject.has( "wrinkle_score_eye" ) ) {
            setWrinkleScoreEye( jsonObject.getInt( "wrinkle_score_eye" ) );
            setWrinkleScoreEyeShow( jsonObject.getInt( "wrinkle_score_eye" ) );
        }
        if ( jsonObject.has( "wrinkle_score_forehead" ) ) {
            setWrinkleScoreForehead( jsonObject.getInt( "wrinkle_score_forehead" ) );
            setWrinkleScoreForeheadShow( jsonObject.getInt( "wrinkle_score_forehead" ) );
        }



    }

    /**
     * Copies the stored upload detail into this bean, overwriting every field it touches. The base
     * score and shown score both come from the shown wrinkle score, and the eye and forehead raw
     * scores take their shown values, so raw and shown values match after this call. The error
     * code is left unchanged.
     */
    @Override
    public void convertUploadBean ( UploadDataBean data ) {
        super.convertUploadBean( data );
        UploadDataBean.DetailBean detail = data.getDetail();
        setScore( detail.getWrinkleScoreShow() );
        setScoreShow( detail.getWrinkleScoreShow() );
        setWrinkleScoreEye( detail.getWrinkleScoreEyeShow() );
        setWrinkleScoreEyeShow( detail.getWrinkleScoreEyeShow() );
        setWrinkleScoreForehead(detail.getWrinkleScoreForeheadShow());
        setWrinkleScoreForeheadShow(detail.getWrinkleScoreForeheadShow());
        setImgBgId( detail.getWrinkleImgBgId() );
        setImgResultId( detail.getWrinkleImgResultId() );
        setLevel( detail.getWrinkleLevel() );
        setRate( detail.getWrinkleRate() );
        setRanking( detail.getWrinkleRanking() );
        setRoiPos( detail.getWrinkleRoiPos() );
        setWrinkleNum( detail.getWrinkleNum() );
        setWrinkleClarityFm( detail.getWrinkleClarityFm() );
    }
}
