/*
 * Holds a spot analysis result on top of BaseBean and fills it from three sources: a local
 * analysis JSON object, a server result JSON whose keys carry a spot_ prefix, and the detail part
 * of an UploadDataBean. Each override calls the superclass version first. It then writes the spot
 * sign index and level, plus the shared score, image, rate, ranking and region fields. The sign
 * index and level start at -1 and keep that value until one of these sources sets them.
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

public class SpotBean extends BaseBean {

    /**
     * 极美斑点测试突显图片所用模板
     */
    @SerializedName("spot_sign_idx")
    private int spotSignIdx = -1;

    /**
     *   斑点等级
     */
    private int level = -1;

    /**
     * Gson maps this index to spot_sign_idx, while getValues reads it from a plain sign_idx key.
     */
    public int getSpotSignIdx () {
        return spotSignIdx;
    }

    public void setSpotSignIdx ( int spotSignIdx ) {
        this.spotSignIdx = spotSignIdx;
    }

    public int getLevel () {
        return level;
    }

    public void setLevel ( int level ) {
        this.level = level;
    }

    /**
     * Reads the local analysis JSON. sign_idx is optional and keeps the previous index when
     * absent, but level is required: if it is missing, getInt throws JSONException to the caller
     * before any image id is set.
     */
    @Override
    public void getValues ( JSONObject jsonObject, long timestamp, String userId,
                            Bundle data ) throws JSONException {
        super.getValues( jsonObject, timestamp, userId, data );
        LogUtil.e( "SpotBean", "getValues = " + jsonObject.toString() );
        if ( jsonObject.has( "sign_idx" ) ) {
            setSpotSignIdx( jsonObject.getInt( "sign_idx" ) );
        }
        setLevel( jsonObject.getInt( "level" ) );
        //设置bg和result
        String key = CommonUtil.getResultPicCacheKey( getUserId(), timestamp, 7 );
        // Each image id is a file name taken from a cache key. The key is built from the user id
        // that getUserId() returns after the super call, the timestamp, and a separate numeric
        // code for the background and the result. The userId argument is not used here.
        String fileName = FileUtil.getFileName( key );
        String resultKey = CommonUtil.getResultPicCacheKey( getUserId(), timestamp, 5 );
        String resultFileName = FileUtil.getFileName( resultKey );
        setImgBgId( fileName );
        setImgResultId( resultFileName );
    }

    /**
     * Reads a server result where every key is optional, so an absent key leaves the value already
     * held. spot_score fills both the score and the shown score, and spot_rate is read as a double
     * and narrowed to float.
     */
    @Override
    public void parseResultFromNetwork ( long timestamp, String userId,
                                         JSONObject jsonObject ) throws JSONException {
        super.parseResultFromNetwork( timestamp, userId, jsonObject );
        if ( jsonObject.has( "spot_score" ) ) {
            setScore( jsonObject.getInt( "spot_score" ) );
            setScoreShow( jsonObject.getInt( "spot_score" ) );
        }
        if ( jsonObject.has( "spot_sign_idx" ) ) {
            setSpotSignIdx( jsonObject.getInt( "spot_sign_idx" ) );
        }
        if ( jsonObject.has( "spot_img_bg_id" ) ) {
            setImgBgId( jsonObject.getString( "spot_img_bg_id" ) );
        }
        if ( jsonObject.has( "spot_img_result_id" ) ) {
            setImgResultId( jsonObject.getString( "spot_img_result_id" ) );
        }
        if ( jsonObject.has( "spot_level" ) ) {
            setLevel( jsonObject.getInt( "spot_level" ) );
        }
        if ( jsonObject.has( "spot_rate" ) ) {
            setRate( ( float ) jsonObject.getDouble( "spot_rate" ) );
        }
        if ( jsonObject.has( "spot_ranking" ) ) {
            setRanking( jsonObject.getInt( "spot_ranking" ) );
        }
        if ( jsonObject.has( "spot_roi_pos" ) ) {
            setRoiPos( jsonObject.getString( "spot_roi_pos" ) );
        }

    }

    /**
     * Copies the stored upload detail into this bean, overwriting each field unconditionally.
     */
    @Override
    public void convertUploadBean ( UploadDataBean data ) {
        super.convertUploadBean( data );
        UploadDataBean.DetailBean detail = data.getDetail();
        int scoreShow = detail.getSpotScoreShow();
        // A shown score of 0 counts as unset and falls back to the raw score. Show 0 with score 72
        // gives 72 for both score and shown score, while a non-zero show value such as 68 wins
        // over the raw score.
        if ( scoreShow == 0 ) {
            scoreShow = detail.getSpotScore();
        }
        setScore( scoreShow );
        setScoreShow( scoreShow );
        setImgBgId( detail.getSpotImgBgId() );
        setImgResultId( detail.getSpotImgResultId() );
        setLevel( detail.getSpotLevel() );
        setRate( detail.getSpotRate() );
        setRanking( detail.getSpotRanking() );
        setRoiPos( detail.getSpotRoiPos() );
        setSpotSignIdx( detail.getSpotSignIdx() );
    }
}
