/*
 * Holds one skin test result: who it belongs to, the score for each metric, and capture quality
 * and colour data. It converts that result between four forms: the nested JSON from the on-device
 * algorithm (getShowValues), the flat JSON from the server (parseCompResultFromNetwork),
 * ContentValues for a history row (putHistoryValues), and Cursor rows read back by getValues,
 * getSetHistoryValue and the single-metric loaders. Most metrics carry a pair: a display value and
 * a real value. Rows store the real value under the plain column and the display value under a
 * _show column, and the readers fall back to the real column when the display column holds zero or
 * less. Gender and birthday, and on one path skin type and sensitivity, come from a history facade
 * lookup keyed by sub id or from a Bundle. When the server reports a zero for some scores, the
 * server parser also reads an earlier history row through that facade.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity class that storage history data.
 */
public class CompositeBean {

    /**
     * Log tag for most log calls here; it is also passed as the second argument to
     * getuserinfobysubid in both user info paths.
     */
    private static final String TAG = "CompositeBean";

    /**
     * The SerializedName values are the keys Gson uses. The row columns and the server JSON keys
     * in this class are separate strings and differ for several fields (make_ups against makeup,
     * for example), so renaming an annotation changes neither of those paths.
     */
    @SerializedName("user_id")
    private String userId;

    @SerializedName("time_stamp")
    private long timeStamp;

    @SerializedName("bucket_name")
    private String bucketname;

    /**
     * Score fields start at -1 so that a metric no source has filled stays apart from a real zero.
     * skinAge, gender and every float field start at 0 instead.
     */
    @SerializedName("composite_score")
    private int compositeScore = -1;

    @SerializedName("skin_ranking")
    private int skinRanking = -1;

    @SerializedName("skin_sensitivity")
    private int skinSensitivity = -1;

    @SerializedName("skin_type")
    private int skinType = -1;

    @SerializedName("skin_age")
    private int skinAge;

    @SerializedName("pores_score")
    private int poresScore = -1;

    /**
     * Each field ending in Real holds the value taken from the JSON key score, and its partner
     * without the suffix holds score_show. putHistoryValues writes the two to different columns,
     * so mixing them up swaps what the history screen and the raw column show.
     */
    @SerializedName("pores_score_real")
    private int poresScoreReal = -1;

    @SerializedName("black_head_score")
    private int blackHeadScore = -1;

    @SerializedName("black_head_score_real")
    private int blackHeadScoreReal = -1;

    @SerializedName("red_score")
    private int redScore = -1;

    @SerializedName("red_score_real")
    private int redScoreReal = -1;

    @SerializedName("spot_score")
    private int spotScore = -1;

    @SerializedName("spot_score_real")
    private int spotScoreReal = -1;

    @SerializedName("wrinkle_score")
    private int wrinkleScore = -1;

    @SerializedName("wrinkle_score_real")
    private int wrinkleScoreReal = -1;

    @SerializedName("nasolabial_score")
    private int nasolabialScore = -1;

    @SerializedName("nasolabial_score_real")
    private int nasolabialScoreReal = -1;

    /**
     * The eye and forehead wrinkle parts are filled only by the two JSON parsers. No ContentValues
     * key or cursor reader in this class touches them, so after a reload from a row they keep -1
     * or their previous value.
     */
    @SerializedName("wrinkle_eyes_score")
    private int wrinkleEyesScore = -1;

    @SerializedName("wrinkle_forehead_score")
    private int wrinkleForeheadScore = -1;

    /**
     * Brown has a single score with no real partner. getShowValues fills it from score_show, and
     * rows keep it in the one brown_score column.
     */
    @SerializedName("brown_score")
    private int brownScore = -1;

    @SerializedName("panda_score")
    private int pandaScore = -1;

    @SerializedName("panda_score_real")
    private int pandaScoreReal = -1;

    @SerializedName("acne_score")
    private int acneScore = -1;

    @SerializedName("acne_score_real")
    private int acneScoreReal = -1;

    @SerializedName("eye_bags_score")
    private int eyeBagsScore = -1;

    @SerializedName("eye_bags_score_real")
    private int eyeBagsScoreReal = -1;

    @SerializedName("advice")
    private String advice;

    /**
     * Gender and birthday never go into the row written by putHistoryValues. They are refreshed
     * from the user info lookup in getValues, getShowValues and, when user_subid is present,
     * parseCompResultFromNetwork.
     */
    @SerializedName("gender")
    private int gender;

    @SerializedName("birthday")
    private String birthday;

    /**
     * Starts at 0 and changes only through setViewType. No row or JSON reader here sets it.
     */
    @SerializedName("view_type")
    private int viewType = 0;

    /**
     * isSelected, showCheckBox and process have no SerializedName, so Gson keys them by field
     * name. None of them is written to or read from a history row here.
     */
    private boolean isSelected;

    private boolean showCheckBox;

    private SparseArray<String> process;

    /**
     * Sub id of the person the result belongs to. putHistoryValues stores it as sub_id, turning an
     * empty value or the text null into 0.
     */
    @SerializedName("user_subid")
    private String userSubid;

    @SerializedName("level_color")
    private int levelColor;

    @SerializedName("level_hue")
    private int levelHue;

    /**
     * Colour values come in as doubles from JSON and cursors and are narrowed to float, so any
     * precision beyond float is lost on load.
     */
    @SerializedName("color_skinb")
    private float colorSkinB;

    @SerializedName("color_ita")
    private float colorIta;

    /**
     * The capture values from here through local_pic_flg are written by putHistoryValues and read
     * back only by getSetHistoryValue. getValues does not read them.
     */
    public float getUniformIllu() {
        return uniformIllu;
    }

    public void setUniformIllu(float uniformIllu) {
        this.uniformIllu = uniformIllu;
    }

    @SerializedName("uniform_illu")
    private float uniformIllu;

    public float getPitchValue() {
        return pitchValue;
    }

    public void setPitchValue(float pitchValue) {
        this.pitchValue = pitchValue;
    }

    @SerializedName("pitch_value")
    private float pitchValue;

    public float getPicFmFlash() {
        return picFmFlash;
    }

    public void setPicFmFlash(float picFmFlash) {
        this.picFmFlash = picFmFlash;
    }

    public float getPicFmTorch() {
        return picFmTorch;
    }

    public void setPicFmTorch(float picFmTorch) {
        this.picFmTorch = picFmTorch;
    }



    @SerializedName("pic_fm_flash")
    private float picFmFlash;

    public int getPicClarityErrCodeFlash() {
        return picClarityErrCodeFlash;
    }

    public void setPicClarityErrCodeFlash(int picClarityErrCodeFlash) {
        this.picClarityErrCodeFlash = picClarityErrCodeFlash;
    }

    public int getPicClarityErrCodeTorch() {
        return picClarityErrCodeTorch;
    }

    public void setPicClarityErrCodeTorch(int picClarityErrCodeTorch) {
        this.picClarityErrCodeTorch = picClarityErrCodeTorch;
    }

    @SerializedName("pic_fm_torch")
    private float picFmTorch;

    @SerializedName("pic_clarity_err_code_flash")
    private int picClarityErrCodeFlash;

    @SerializedName("pic_clarity_err_code_torch")
    private int picClarityErrCodeTorch;

    /**
     * Filled from make_up in the algorithm JSON and from makeup in the server JSON, and stored in
     * the make_ups column.
     */
    @SerializedName("make_ups")
    private int makeUps;

    public int getMakeUps() {
        return makeUps;
    }

    public void setMakeUps(int makeUps) {
        this.makeUps = makeUps;
    }

    @SerializedName("local_pic_flg")
    private int localPicFlg;

    public int getLocalPicFlg() {
        return localPicFlg;
    }

    public void setLocalPicFlg(int localPicFlg) {
        this.localPicFlg = localPicFlg;
    }

    public String getUserSubID() {
        return userSubid;
    }

    public void setUserSubID(String userSubID) {
        this.userSubid = userSubID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * get bucket name
     *
     * @return bucket name
     */
    public String getBucketName() {
        // Returns null until setBucketName has been called with any argument, because no other
        // code here assigns bucketname.
        return bucketname;
    }

    /**
     * set bucket name; the argument is ignored and a fixed bucket is used
     *
     * @param bucketName bucket name
     */
    public void setBucketName(String bucketName) {
        bucketname = "fariy-detect-picture-test";
    }

    public int getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public int getSkinRanking() {
        return skinRanking;
    }

    public void setSkinRanking(int skinRanking) {
        this.skinRanking = skinRanking;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getAcneScore() {
        return acneScore;
    }

    public void setAcneScore(int acneScore) {
        this.acneScore = acneScore;
    }

    public int getAcneScoreReal() {
        return acneScoreReal;
    }

    public void setAcneScoreReal(int acneScoreReal) {
        this.acneScoreReal = acneScoreReal;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getPoresScoreReal() {
        return poresScoreReal;
    }

    public void setPoresScoreReal(int poresScoreReal) {
        this.poresScoreReal = poresScoreReal;
    }

    public int getPoresScore() {
        return poresScore;
    }

    /**
     * Set pores score
     *
     * @param poresScore pores score
     */
    public void setPoresScore(int poresScore) {
        this.poresScore = poresScore;
    }

    public int getBlackHeadScoreReal() {
        return blackHeadScoreReal;
    }

    public void setBlackHeadScoreReal(int blackHeadScoreReal) {
        this.blackHeadScoreReal = blackHeadScoreReal;
    }

    public int getBlackheadScore() {
        return blackHeadScore;
    }

    public void setBlackheadScore(int blackheadScore) {
        this.blackHeadScore = blackheadScore;
    }

    public int getRedScoreReal() {
        return redScoreReal;
    }

    public void setRedScoreReal(int redScoreReal) {
        this.redScoreReal = redScoreReal;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getSpotScoreReal() {
        return spotScoreReal;
    }

    public void setSpotScoreReal(int spotScoreReal) {
        this.spotScoreReal = spotScoreReal;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public int getWrinkleScoreReal() {
        return wrinkleScoreReal;
    }

    public void setWrinkleScoreReal(int wrinkleScoreReal) {
        this.wrinkleScoreReal = wrinkleScoreReal;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getNasolabialScoreReal() {
        return nasolabialScoreReal;
    }

    public void setNasolabialScoreReal(int nasolabialScoreReal) {
        this.nasolabialScoreReal = nasolabialScoreReal;
    }

    public int getNasolabialScore() {
        return nasolabialScore;
    }

    public void setNasolabialScore(int nasolabialScore) {
        this.nasolabialScore = nasolabialScore;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public int getPandaScoreReal() {
        return pandaScoreReal;
    }

    public void setPandaScoreReal(int pandaScoreReal) {
        this.pandaScoreReal = pandaScoreReal;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public int getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(int skinAge) {
        this.skinAge = skinAge;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getWrinkleForeheadScore() {
        return wrinkleForeheadScore;
    }

    public void setWrinkleForeheadScore(int wrinkleForeheadScore) {
        this.wrinkleForeheadScore = wrinkleForeheadScore;
    }

    public SparseArray<String> getProcess() {
        return process;
    }

    public void setProcess(SparseArray<String> process) {
        this.process = process;
    }

    public int getWrinkleEyesScore() {
        return wrinkleEyesScore;
    }

    public void setWrinkleEyesScore(int wrinkleEyesScore) {
        this.wrinkleEyesScore = wrinkleEyesScore;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEyeBagsScore() {
        return eyeBagsScore;
    }

    public void setEyeBagsScore(int eyeBagsScore) {
        this.eyeBagsScore = eyeBagsScore;
    }

    public int getEyeBagsScoreReal() {
        return eyeBagsScoreReal;
    }

    public void setEyeBagsScoreReal(int eyeBagsScoreReal) {
        this.eyeBagsScoreReal = eyeBagsScoreReal;
    }

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }

    public int getLevelHue() {
        return levelHue;
    }

    public void setLevelHue(int levelHue) {
        this.levelHue = levelHue;
    }

    public float getColorSkinB() {
        return colorSkinB;
    }

    public void setColorSkinB(float colorSkinB) {
        this.colorSkinB = colorSkinB;
    }

    public float getColorIta() {
        return colorIta;
    }

    public void setColorIta(float colorIta) {
        this.colorIta = colorIta;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    @SerializedName("image_type")
    private int colorType;

    public float getParaHue() {
        return paraHue;
    }

    public void setParaHue(float paraHue) {
        this.paraHue = paraHue;
    }

    @SerializedName("para_hue")
    private float paraHue;

    /**
     * put history value to ContentValues
     *
     * @return values keyed by history table column
     */
    public ContentValues putHistoryValues() {
        // Keys are history table column names and must match the strings used by every cursor
        // reader below; a key renamed here has to be renamed in each reader too. The method only
        // builds the map and writes nothing itself.
        ContentValues cv = new ContentValues();
        cv.put("timestamp", getTimeStamp());
        cv.put("skin_age", getSkinAge());
        cv.put("user_id", getUserId());
        cv.put("composite_score", getCompositeScore());
        cv.put("skin_ranking", getSkinRanking());

        //Pores_score
        cv.put("pores_score", getPoresScoreReal());
        // Pairs are split by column: the real score goes to the plain column and the display score
        // to the _show column. For example, pores real 58 and display 60 become pores_score 58 and
        // pores_score_show 60, and the readers reverse this.
        cv.put("pores_score_show", getPoresScore());

        //blackhead_score
        cv.put("black_head_score_show", getBlackheadScore());
        cv.put("black_head_score", getBlackHeadScoreReal());

        //red_score
        cv.put("red_score_show", getRedScore());
        cv.put("red_score", getRedScoreReal());

        //spot_score
        cv.put("spot_score_show", getSpotScore());
        cv.put("spot_score", getSpotScoreReal());

        //brown_score
        cv.put("brown_score", getBrownScore());

        //wrinkle_score
        cv.put("wrinkle_score_show", getWrinkleScore());
        cv.put("wrinkle_score", getWrinkleScoreReal());

        //nasolabial_score
        cv.put("nasolabial_fold__score_show", getNasolabialScore());
        // The nasolabial columns use a double underscore. getValues, getSetHistoryValue and
        // getNasolabialFoldHistoryValues use the same spelling, so it has to stay identical in all
        // four places.
        cv.put("nasolabial_fold__score", getNasolabialScoreReal());

        //panda_score
        cv.put("panda_score_show", getPandaScore());
        cv.put("panda_score", getPandaScoreReal());
        // Error-level trace of the panda display score. It does not change the values.
        LogUtil.e(TAG, "putHistoryValues  getPandaScore   " + getPandaScore());

        // Skin type and sensitivity are stored as they stand, so a bean that was never given them
        // writes -1.
        cv.put("skin_type",getSkinType ());
        cv.put("skin_sensitivity",getSkinSensitivity ());

        // Normalises the sub id before storing it. A null, an empty string or the text null all
        // become 0, while a value such as 2 is kept unchanged.
        String subID = getUserSubID();
        LogUtil.i(TAG, "getCompositeBean() before subID = " + subID);
        if (TextUtils.isEmpty(subID) || "null".equals(subID)) {
            subID = "0";
        }
        LogUtil.i(TAG, "getCompositeBean() after subID = " + subID);
        cv.put("sub_id", subID);

        // uniform_illu
        cv.put("uniform_illu", getUniformIllu());

        // pitch_value
        cv.put("pitch_value", getPitchValue());

        //pic_fm_flash
        cv.put("pic_fm_flash", getPicFmFlash());

        //pic_fm_torch
        cv.put("pic_fm_torch", getPicFmTorch());

        //pic_clarity_err_code_flash
        cv.put("pic_clarity_err_code_flash", getPicClarityErrCodeFlash());

        //pic_clarity_err_code_torch
        cv.put("pic_clarity_err_code_torch", getPicClarityErrCodeTorch());

        // make_ups
        cv.put("make_ups", getMakeUps());

        // local_pic_flg
        cv.put("local_pic_flg", getLocalPicFlg());

        //acne_score
        LogUtil.e(TAG, "putHistoryValues  getAcneScore   " + getAcneScore());
        LogUtil.e(TAG, "putHistoryValues  getAcneScoreReal   " + getAcneScoreReal());
        // Acne follows the same split: the display value goes to acne_score_show and the real
        // value to acne_score.
        cv.put("acne_score_show", getAcneScore());
        cv.put("acne_score", getAcneScoreReal());

        //eye_bags_score_show
        cv.put("eye_bags_score", getEyeBagsScoreReal());
        // Eye bags are written real first, then display. The order of puts into ContentValues does
        // not matter.
        cv.put("eye_bags_score_show", getEyeBagsScore());

        // skin color level, ita,colortype,skinb, hue, parahue
        cv.put("color_level", getLevelColor());
        // The float colour values are written with float puts. The readers get them back with
        // getDouble and cast to float.
        cv.put("color_ita", getColorIta());
        cv.put("color_type", getColorType());
        cv.put("color_skinb", getColorSkinB());
        cv.put("color_hue", getLevelHue());
        cv.put("para_hue", getParaHue());

        return cv;
    }

    /**
     * Get Values
     *
     * @param cursor
     */
    public void getValues(Cursor cursor) {
        // Full row loader. The cursor must already sit on a row, and its projection must contain
        // every column named here, because getColumnIndex returns -1 for a missing column. The
        // timestamp is read twice, once for this log and once for the field.
        LogUtil.e(TAG, "setTimeStamp  " + cursor.getLong(cursor.getColumnIndex("timestamp")));
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        // user_id is read from the row here; no preference lookup happens on this path.
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setSkinAge(cursor.getInt(cursor.getColumnIndex("skin_age")));
        setCompositeScore(cursor.getInt(cursor.getColumnIndex("composite_score")));
        setSkinRanking(cursor.getInt(cursor.getColumnIndex("skin_ranking")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));

        //Pores_Score
        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        // Fallback rule used by every paired metric: a display value of zero or less is replaced
        // by the real column. For example, pores_score_show 0 with pores_score 47 gives poresScore
        // 47, while pores_score_show 50 keeps 50.
        if (getPoresScore() <= 0) {
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        // The real field always comes from the plain column, whichever branch the fallback took.
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));

        //Black_Head_Score
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        // Same fallback. For example, black_head_score_show -1 with black_head_score 30 gives 30
        // for both fields.
        if (getBlackheadScore() <= 0) {
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));

        //Red_Score
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (getRedScore() <= 0) {
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));

        //Spot_Score
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore() <= 0) {
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));

        //Wrinkle_Score
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (getWrinkleScore() <= 0) {
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));

        //nasolabial_score
        setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialScore() <= 0) {
            setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        // Reads the column a third time, only for logging.
        LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore = " + cursor.getInt(cursor.getColumnIndex(
                "nasolabial_fold__score")));

        //Panda_score
        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (getPandaScore() <= 0) {
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));
        // Trace log of the stored real panda value. It does not touch the fields.
        LogUtil.e(TAG, "getCompositeBean: setPandaScore = " + cursor.getInt(cursor.getColumnIndex(
                "panda_score")));

        //acne_score
        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore() <= 0) {
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));
        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));

        //eye_bags_score_score
        setEyeBagsScoreReal(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));
        // Eye bags set the real value before the display value, unlike the other pairs. This has
        // no effect, because the fallback below reads the column again rather than the field.
        setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score_show")));
        if (getEyeBagsScore() <= 0) {
            setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));
        }

        // skin color level
        setLevelColor(cursor.getInt(cursor.getColumnIndex("color_level")));
        // The colour columns are read with getDouble and narrowed to float, matching the float
        // puts in putHistoryValues.
        setColorIta((float)cursor.getDouble(cursor.getColumnIndex("color_ita")));
        setColorType(cursor.getInt(cursor.getColumnIndex("color_type")));
        setColorSkinB((float)cursor.getDouble(cursor.getColumnIndex("color_skinb")));
        setParaHue((float)cursor.getDouble(cursor.getColumnIndex("para_hue")));
        setLevelHue(cursor.getInt(cursor.getColumnIndex("color_hue")));

        // Logs the real acne column once more after the colour block. It is a trace only.
        LogUtil.e(TAG, "getCompositeBean: setAcneScore = " + cursor.getInt(cursor.getColumnIndex("acne_score")));

        //brown_score
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        // sub_id is read last because the lookup on the next line needs it. A stored 0 is passed
        // to the lookup as is.
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
        // One facade lookup runs for each row loaded this way. It overwrites only gender and
        // birthday, so the skin type and sensitivity read from the row above are kept.
        setUserInfo(userSubid);
    }

    /**
     * Get Set History Values
     *
     * @param cursor
     */
    public void getSetHistoryValue(Cursor cursor) {
        // Loads the scores, capture quality values, skin age and colour data. It does not read
        // user_id, sub_id, composite_score, skin_ranking, skin type or sensitivity, so those keep
        // whatever this object already held, and it makes no user info lookup.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));

        //Pores_Score
        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        // Same display-over-real fallback as in getValues. A display column of 0 or below yields
        // the real column's value.
        if (getPoresScore() <= 0) {
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));

        //Black_Head_Score
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (getBlackheadScore() <= 0) {
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));

        //Red_Score
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        if (getRedScore() <= 0) {
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        // The real value is read unconditionally after the fallback, as for every pair in this
        // method.
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));

        //Spot_Score
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore() <= 0) {
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));

        //Wrinkle_Score
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        if (getWrinkleScore() <= 0) {
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));

        //nasolabial_score
        setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialScore() <= 0) {
            setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));

        //Panda_score
        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        if (getPandaScore() <= 0) {
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));

        //brown_score
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));

        //acne_score
        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore() <= 0) {
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));
        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));

        //pic_clarity_err_code_flash
        setPicClarityErrCodeFlash(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_flash")));

        //pic_clarity_err_code_torch
        setPicClarityErrCodeTorch(cursor.getInt(cursor.getColumnIndex("pic_clarity_err_code_torch")));

        // pic_fm_flash
        setPicFmFlash(cursor.getFloat(cursor.getColumnIndex("pic_fm_flash")));

        // pic_fm_torch
        setPicFmTorch(cursor.getFloat(cursor.getColumnIndex("pic_fm_torch")));

        // make_ups
        setMakeUps(cursor.getInt(cursor.getColumnIndex("make_ups")));

        // uniform_illu
        setUniformIllu(cursor.getFloat(cursor.getColumnIndex("uniform_illu")));

        // local_pic_flg
        setLocalPicFlg(cursor.getInt(cursor.getColumnIndex("local_pic_flg")));

        // pitch_value
        setPitchValue(cursor.getFloat(cursor.getColumnIndex("pitch_value")));

        // The capture floats above are read with getFloat, while the colour values below use
        // getDouble and a cast. Both end up as float fields.
        setSkinAge(cursor.getInt(cursor.getColumnIndex("skin_age")));

        //eye_bags
        setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score_show")));
        // Eye bags here set the display value first and then the real value. The result is the
        // same as in getValues: display 0 with real 22 gives 22 for both.
        if (getEyeBagsScore() <= 0) {
            setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));
        }
        setEyeBagsScoreReal(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));

        // skin color level
        setLevelColor(cursor.getInt(cursor.getColumnIndex("color_level")));
        // Colour columns are read in a different order than in getValues. The columns are
        // independent, so the order has no effect.
        setColorType(cursor.getInt(cursor.getColumnIndex("color_type")));
        setColorIta((float)cursor.getDouble(cursor.getColumnIndex("color_ita")));
        setColorSkinB((float)cursor.getDouble(cursor.getColumnIndex("color_skinb")));
        setParaHue((float)cursor.getDouble(cursor.getColumnIndex("para_hue")));
        setLevelHue(cursor.getInt(cursor.getColumnIndex("color_hue")));
    }

    /**
     * Get Composite History Values
     *
     * @param cursor
     */
    public void getCompositeHistoryValues(Cursor cursor) {
        // Loader for the composite trend. It reads only the timestamp, user id, composite score
        // and sub id, leaving every other field at its default or previous value, and unlike
        // getValues it makes no profile lookup.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setCompositeScore(cursor.getInt(cursor.getColumnIndex("composite_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Pores History Values
     *
     * @param cursor
     */
    public void getPoresHistoryValues(Cursor cursor) {
        // Pores-only loader. The single-metric loaders below share this shape: timestamp and user
        // id, then the display/real pair with the zero-or-less fallback, then the sub id.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Pores_Score
        setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score_show")));
        // For example, pores_score_show -1 with pores_score 58 loads 58 as the display value.
        if (getPoresScore() <= 0) {
            setPoresScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        }
        setPoresScoreReal(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Blackhead History Values
     *
     * @param cursor
     */
    public void getBlackheadHistoryValues(Cursor cursor) {
        // Blackhead-only loader. The other scores stay at -1 on a fresh bean.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Black_Head_Score
        setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score_show")));
        if (getBlackheadScore() <= 0) {
            setBlackheadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        }
        setBlackHeadScoreReal(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Red History Values
     *
     * @param cursor
     */
    public void getRedHistoryValues(Cursor cursor) {
        // Red-only loader. It leaves gender and birthday unset because no lookup is made.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Red_Score
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score_show")));
        // A display column holding 0 falls back to red_score. A positive display value such as 70
        // is kept.
        if (getRedScore() <= 0) {
            setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));
        }
        setRedScoreReal(cursor.getInt(cursor.getColumnIndex("red_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Spot History Values
     *
     * @param cursor
     */
    public void getSpotHistoryValues(Cursor cursor) {
        // Spot-only loader, same shape as the pores loader.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Spot_Score
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score_show")));
        if (getSpotScore() <= 0) {
            setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));
        }
        setSpotScoreReal(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Wrinkle History Values
     *
     * @param cursor
     */
    public void getWrinkleHistoryValues(Cursor cursor) {
        // Wrinkle-only loader. The eye and forehead parts are not read from the row.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Wrinkle_Score
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score_show")));
        // Falls back to the real wrinkle column when the display column is 0 or below.
        if (getWrinkleScore() <= 0) {
            setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
        }
        setWrinkleScoreReal(cursor.getInt(cursor.getColumnIndex ("wrinkle_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Nasolabial Fold History Values
     *
     * @param cursor
     */
    public void getNasolabialFoldHistoryValues(Cursor cursor) {
        // Nasolabial-only loader, using the double-underscore column names written by
        // putHistoryValues.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //nasolabial_fold_score
        setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score_show")));
        if (getNasolabialScore() <= 0) {
            setNasolabialScore(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        }
        setNasolabialScoreReal(cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        // Error-level trace of the real nasolabial column. It has no effect on the fields.
        LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 11111= " +
                cursor.getInt(cursor.getColumnIndex("nasolabial_fold__score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Panda History Values
     *
     * @param cursor
     */
    public void getPandaHistoryValues(Cursor cursor) {
        // Panda-only loader, same shape as the others.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Panda_score
        setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score_show")));
        // For example, panda_score_show 0 with panda_score 36 gives pandaScore 36 and
        // pandaScoreReal 36.
        if (getPandaScore() <= 0) {
            setPandaScore(cursor.getInt(cursor.getColumnIndex("panda_score")));
        }
        setPandaScoreReal(cursor.getInt(cursor.getColumnIndex("panda_score")));
        LogUtil.e(TAG, "getCompositeBean: setPandaScore 11111= "
                + cursor.getInt(cursor.getColumnIndex("panda_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Acne History Values
     *
     * @param cursor
     */
    public void getAcneHistoryValues(Cursor cursor) {
        // Acne-only loader, using the acne_score_show and acne_score columns.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //acne_score
        setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score_show")));
        if (getAcneScore() <= 0) {
            setAcneScore(cursor.getInt(cursor.getColumnIndex("acne_score")));
        }
        setAcneScoreReal(cursor.getInt(cursor.getColumnIndex("acne_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Eyebags History Values
     *
     * @param cursor
     */
    public void getEyeBagsHistoryValues(Cursor cursor) {
        // Eye bags-only loader, using the eye_bags_score_show and eye_bags_score columns.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //eye_bags_score
        setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score_show")));
        if (getEyeBagsScore() <= 0) {
            setEyeBagsScore(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));
        }
        setEyeBagsScoreReal(cursor.getInt(cursor.getColumnIndex("eye_bags_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Get Brown History Values
     *
     * @param cursor
     */
    public void getBrownHistoryValues(Cursor cursor) {
        // Brown has no _show column, so there is no fallback step. The single column feeds
        // brownScore directly.
        setTimeStamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));

        //Brown_Score
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        setUserSubID(cursor.getString(cursor.getColumnIndex("sub_id")));
    }

    /**
     * Called only from getShowValues. It replaces any user id already on this bean with the value
     * read through PreferenceUtil and sets the sub id from the argument. The remaining profile
     * values come from the Bundle when one is given, or from the facade lookup when it is null.
     */
    private void getUserInfo(String subID, Bundle bundle) {
        userId = PreferenceUtil.instance().getValue(
                CommonUtil.getContext(), "user_id", "user_id");
        this.userSubid = subID;
        if (null == bundle) {
            // The null-Bundle path also takes skin type and sensitivity from the lookup result,
            // which setUserInfo does not do.
            UserInfoBean infoBean = TestSkinHistoryFacade.getInstance().getuserinfobysubid(subID, TAG);
            gender = infoBean.getSex();
            skinType = infoBean.getSkinType();
            skinSensitivity = infoBean.getSkinSensitivity();
            birthday = infoBean.getBirthdayStr();
        } else {
            // Bundle path: getInt gives 0 for an absent key and getString gives null. A Bundle
            // missing these extras therefore sets gender, skin type and sensitivity to 0 and
            // birthday to null.
            gender = bundle.getInt("user_sex");
            skinType = bundle.getInt("user_skin_dry_oily");
            skinSensitivity = bundle.getInt("user_skin_sen_tol");
            birthday = bundle.getString("user_birthday");
        }
    }

    // set user gender, birthday
    public void setUserInfo(String subID) {
        // Used by getValues and by parseCompResultFromNetwork once the sub id is known. It updates
        // only gender and birthday and leaves skin type and sensitivity as they were.
        LogUtil.i(TAG, "setUserInfo() subID = " + subID);
        UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getuserinfobysubid(subID, TAG);
        gender = userInfoBean.getSex();
        birthday = userInfoBean.getBirthdayStr();
    }

    /**
     * Fill values from the algorithm result
     *
     * @param camretJson json data
     * @param bundle user info; when null it is read from the history facade
     * @throws JSONException data from json
     */
    public void getShowValues(JSONObject camretJson, String subID, long timeStamp, Bundle bundle)
            throws JSONException {
        // Fills the bean from the nested algorithm JSON, with the timestamp and sub id taken from
        // the caller. getUserInfo runs before any score so the profile fields are set even if a
        // later section throws. Inside a section that is present, every listed key is required.
        // getInt throws JSONException for a missing key, which leaves the earlier sections applied
        // and the later ones untouched.
        LogUtil.e("333", "算法返回JSONObject：" + camretJson.toString());
        this.timeStamp = timeStamp;

        getUserInfo(subID, bundle);

        // comp_result supplies the composite score, skin age and makeup. Skin ranking is not among
        // them, so it stays -1 unless something else sets it.
        if (camretJson.has("comp_result")) {
            JSONObject comp_resultJson = camretJson.getJSONObject("comp_result");
            setCompositeScore(comp_resultJson.getInt("score"));
            setSkinAge(comp_resultJson.getInt("age"));
            setMakeUps(comp_resultJson.getInt("make_up"));
        }

        // Each metric object maps score_show to the display field and score to the real field. For
        // example, pores {score_show 72, score 65} gives poresScore 72 and poresScoreReal 65.
        if (camretJson.has("pores") && !camretJson.isNull("pores")) {
            JSONObject poresJson = camretJson.getJSONObject("pores");
            setPoresScore(poresJson.getInt("score_show"));
            setPoresScoreReal(poresJson.getInt("score"));
        }

        if (camretJson.has("black_head") && !camretJson.isNull("black_head")) {
            JSONObject blackHead = camretJson.getJSONObject("black_head");
            setBlackheadScore(blackHead.getInt("score_show"));
            setBlackHeadScoreReal(blackHead.getInt("score"));
        }

        if (camretJson.has("red") && !camretJson.isNull("red")) {
            JSONObject red = camretJson.getJSONObject("red");
            setRedScore(red.getInt("score_show"));
            setRedScoreReal(red.getInt("score"));
        }

        if (camretJson.has("spot") && !camretJson.isNull("spot")) {
            JSONObject spot = camretJson.getJSONObject("spot");
            setSpotScore(spot.getInt("score_show"));
            setSpotScoreReal(spot.getInt("score"));
        }

        // Nasolabial values are stored as given, with no zero check; the server parser below is
        // the one that treats zero as missing.
        if (camretJson.has("nasolabial_fold") && !camretJson.isNull("nasolabial_fold")) {
            JSONObject nasolabialJson = camretJson.getJSONObject("nasolabial_fold");
            setNasolabialScore(nasolabialJson.getInt("score_show"));
            setNasolabialScoreReal(nasolabialJson.getInt("score"));
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 22222= "
                    + nasolabialJson.getInt("score_show"));
        }

        // Panda eye pair: score_show feeds the display field and score feeds the real field.
        if (camretJson.has("panda_eye") && !camretJson.isNull("panda_eye")) {
            JSONObject pandaJson = camretJson.getJSONObject("panda_eye");
            setPandaScore(pandaJson.getInt("score_show"));
            setPandaScoreReal(pandaJson.getInt("score"));
            LogUtil.e(TAG, "getCompositeBean: panda 22222= "
                    + pandaJson.getInt("score_show"));
        }

        // Besides the overall pair, wrinkle also carries separate eye and forehead display values.
        // All four keys must exist or the method throws here.
        if (camretJson.has("wrinkle") && !camretJson.isNull("wrinkle")) {
            JSONObject wrinkle = camretJson.getJSONObject("wrinkle");
            setWrinkleScore(wrinkle.getInt("score_show"));
            setWrinkleScoreReal(wrinkle.getInt("score"));
            setWrinkleEyesScore(wrinkle.getInt("score_eye_show"));
            setWrinkleForeheadScore(wrinkle.getInt("score_forehead_show"));

        }

        // Brown reads only score_show. Any score key in the object is ignored.
        if (camretJson.has("brown") && !camretJson.isNull("brown")) {
            JSONObject brown = camretJson.getJSONObject("brown");
            setBrownScore(brown.getInt("score_show"));

        }

        // Acne sets the real value first. Both setters are independent, so the order does not
        // matter.
        if (camretJson.has("acne") && !camretJson.isNull("acne")) {
            JSONObject acneJson = camretJson.getJSONObject("acne");
            setAcneScoreReal(acneJson.getInt("score"));
            setAcneScore(acneJson.getInt("score_show"));
        }

        // The skin_color object feeds the colour fields. Its image_type key lands in colorType.
        if (camretJson.has("skin_color") && !camretJson.isNull("skin_color")) {
            JSONObject colorJson = camretJson.getJSONObject("skin_color");
            setLevelColor(colorJson.getInt("level_color"));
            setColorType(colorJson.getInt("image_type"));
            setLevelHue(colorJson.getInt("level_hue"));
            // para_hue is read with getDouble, so a fractional value is kept. For example, 12.7
            // is stored as 12.7.
            setParaHue((float)colorJson.getDouble("para_hue"));
            setColorIta((float)colorJson.getDouble("ita"));
            setColorSkinB((float)colorJson.getDouble("skinb"));
        }

        // Eye bags pair, with the real value set before the display value.
        if (camretJson.has("eye_bags") && !camretJson.isNull("eye_bags")) {
            JSONObject eyeBags = camretJson.getJSONObject("eye_bags");
            setEyeBagsScoreReal(eyeBags.getInt("score"));
            setEyeBagsScore(eyeBags.getInt("score_show"));
        }
    }

    /**
     * Parsing data from network
     *
     * @param camretJson data from json
     * @throws JSONException json data
     */
    public void parseCompResultFromNetwork(long timeStamp, String subID, JSONObject camretJson) throws JSONException {
        // Applies the server's flat JSON on top of what the bean already holds. Each key is copied
        // only when it is present and not JSON null, so absent keys keep earlier values or the -1
        // defaults. The timeStamp and subID parameters are used only for the history lookups and
        // the sub id fallback. A time_stamp key sets the field, but the lookups below still use
        // the parameter.
        LogUtil.e("333", "网络获取JSONObject：" + camretJson.toString());
        // Access the pieces of information in the data returned from the network server
        // Get user_id
        if (camretJson.has("user_id") && !camretJson.isNull("user_id")) {
            setUserId(camretJson.getString("user_id"));
        }
        // The server spells this key makeup, while the algorithm JSON uses make_up.
        if (camretJson.has("makeup") && !camretJson.isNull("makeup")) {
            setMakeUps(camretJson.getInt("makeup"));
        }
        if (camretJson.has("skin_type") && !camretJson.isNull("skin_type")) {
            setSkinType(camretJson.getInt("skin_type"));
        }
        if (camretJson.has("skin_sensitivity") && !camretJson.isNull("skin_sensitivity")) {
            setSkinSensitivity(camretJson.getInt("skin_sensitivity"));
        }
        // Get timestamp
        if (camretJson.has("time_stamp") && !camretJson.isNull("time_stamp")) {
            setTimeStamp(camretJson.getLong("time_stamp"));
        }
        if (camretJson.has("skin_ranking") && !camretJson.isNull("skin_ranking")) {
            setSkinRanking(camretJson.getInt("skin_ranking"));
        }


        if (camretJson.has("composite_score") && !camretJson.isNull("composite_score")) {
            setCompositeScore(camretJson.getInt("composite_score"));
        }
        // The network gives only a display value for eye bags, so eyeBagsScoreReal keeps its
        // earlier value, -1 by default.
        if (camretJson.has("eye_bags_score") && !camretJson.isNull("eye_bags_score")) {
            setEyeBagsScore(camretJson.getInt("eye_bags_score"));
        }
        // Server pairs use key and key_real: the plain key is the display score and the _real key
        // the real score. Rows use the reverse naming, so pores_score 80 with pores_score_real 74
        // ends up as pores_score_show 80 and pores_score 74 after putHistoryValues.
        if (camretJson.has("pores_score") && !camretJson.isNull("pores_score")) {
            setPoresScore(camretJson.getInt("pores_score"));
        }

        if (camretJson.has("pores_score_real") && !camretJson.isNull("pores_score_real")) {
            setPoresScoreReal(camretJson.getInt("pores_score_real"));
        }

        if (camretJson.has("black_head_score") && !camretJson.isNull("black_head_score")) {
            setBlackheadScore(camretJson.getInt("black_head_score"));
        }

        if (camretJson.has("black_head_score_real") && !camretJson.isNull("black_head_score_real")) {
            setBlackHeadScoreReal(camretJson.getInt("black_head_score_real"));
        }

        if (camretJson.has("red_score") && !camretJson.isNull("red_score")) {
            setRedScore(camretJson.getInt("red_score"));
        }

        if (camretJson.has("red_score_real") && !camretJson.isNull("red_score_real")) {
            setRedScoreReal(camretJson.getInt("red_score_real"));
        }
        if (camretJson.has("spot_score") && !camretJson.isNull("spot_score")) {
            setSpotScore(camretJson.getInt("spot_score"));
        }

        if (camretJson.has("spot_score_real") && !camretJson.isNull("spot_score_real")) {
            setSpotScoreReal(camretJson.getInt("spot_score_real"));
        }
        if (camretJson.has("wrinkle_score") && !camretJson.isNull("wrinkle_score")) {
            setWrinkleScore(camretJson.getInt("wrinkle_score"));
        }

        if (camretJson.has("wrinkle_score_real") && !camretJson.isNull("wrinkle_score_real")) {
            setWrinkleScoreReal(camretJson.getInt("wrinkle_score_real"));
        }

        // Only the display acne score comes from the server. acneScoreReal keeps its earlier
        // value, -1 on a fresh bean.
        if (camretJson.has("acne_score") && !camretJson.isNull("acne_score")) {
            setAcneScore(camretJson.getInt("acne_score"));
        }

        if (camretJson.has("nasolabial_score") && !camretJson.isNull("nasolabial_score")) {
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 3333= "
                    + camretJson.getInt("nasolabial_score"));
            // A zero nasolabial display score is treated as missing. The bean saved in history for
            // the current user, the given sub id and the caller's timestamp is loaded, and its
            // display score is copied. A nonzero value such as 55 is used directly.
            if (camretJson.getInt("nasolabial_score") == 0) {
                LogUtil.e(TAG, "getCompositeBean get nasolabial score from history db");
                TestSkinHistoryFacade instance = TestSkinHistoryFacade.getInstance();
                // The user id for the lookup comes from stored preferences, not from the user_id
                // key copied from the JSON above.
                String userID = instance.getCurrentUserIDFromSP();
                CompositeBean bean = instance.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = "
                        + bean.getNasolabialScore());
                setNasolabialScore(bean.getNasolabialScore());
            } else {
                setNasolabialScore(camretJson.getInt("nasolabial_score"));
            }
        }

        if (camretJson.has("nasolabial_score_real") && !camretJson.isNull("nasolabial_score_real")) {
            LogUtil.e(TAG, "getCompositeBean: nasolabialFoldScore 3333= "
                    + camretJson.getInt("nasolabial_score_real"));
            // Same recovery for the real nasolabial score. It makes its own history query, so with
            // all four nasolabial and panda values at zero the history is read four times.
            if (camretJson.getInt("nasolabial_score_real") == 0) {
                LogUtil.e(TAG, "getCompositeBean get nasolabial score from history db");
                TestSkinHistoryFacade instance = TestSkinHistoryFacade.getInstance();
                String userID = instance.getCurrentUserIDFromSP();
                CompositeBean bean = instance.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: nasolabial score = "
                        + bean.getNasolabialScore());
                setNasolabialScoreReal(bean.getNasolabialScoreReal());
            } else {
                setNasolabialScoreReal(camretJson.getInt("nasolabial_score_real"));
            }
        }

        if (camretJson.has("panda_score") && !camretJson.isNull("panda_score")) {
            LogUtil.e(TAG, "getCompositeBean: panda 3333= " + camretJson.getInt("panda_score"));
            // Zero panda display scores are recovered from the stored history row in the same way
            // as the nasolabial score.
            if (camretJson.getInt("panda_score") == 0) {
                LogUtil.e(TAG, "getCompositeBean get panda score from history db");
                TestSkinHistoryFacade instance = TestSkinHistoryFacade.getInstance();
                String userID = instance.getCurrentUserIDFromSP();
                CompositeBean bean = instance.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = "
                        + bean.getPandaScore());
                setPandaScore(bean.getPandaScore());
            } else {
                setPandaScore(camretJson.getInt("panda_score"));
            }
        }

        if (camretJson.has("panda_score_real") && !camretJson.isNull("panda_score_real")) {
            LogUtil.e(TAG, "getCompositeBean: panda 3333= " + camretJson.getInt("panda_score_real"));
            // Zero real panda scores get their own lookup and take the stored bean's real panda
            // value.
            if (camretJson.getInt("panda_score_real") == 0) {
                LogUtil.e(TAG, "getCompositeBean get panda score from history db");
                TestSkinHistoryFacade instance = TestSkinHistoryFacade.getInstance();
                String userID = instance.getCurrentUserIDFromSP();
                CompositeBean bean = instance.getHistoryDataFromDBByTime(userID, subID, timeStamp);
                LogUtil.i(TAG, "getCompositeBean parseCompResultFromNetwork: panda score = "
                        + bean.getPandaScore());
                setPandaScoreReal(bean.getPandaScoreReal());
            } else {
                setPandaScoreReal(camretJson.getInt("panda_score_real"));
            }
        }

        // The eye and forehead wrinkle parts arrive as flat keys here, unlike the nested wrinkle
        // object in the algorithm JSON.
        if (camretJson.has("wrinkle_score_eye") && !camretJson.isNull("wrinkle_score_eye")) {
            setWrinkleEyesScore(camretJson.getInt("wrinkle_score_eye"));
        }
        if (camretJson.has("level_color") && !camretJson.isNull("level_color")) {
            setLevelColor(camretJson.getInt("level_color"));
        }
        if (camretJson.has("image_type") && !camretJson.isNull("image_type")) {
            setColorType(camretJson.getInt("image_type"));
        }
        // The colour doubles are narrowed to float, as in the other parsers.
        if (camretJson.has("ita") && !camretJson.isNull("ita")) {
            setColorIta((float)camretJson.getDouble("ita"));
        }
        if (camretJson.has("skinb") && !camretJson.isNull("skinb")) {
            setColorSkinB((float)camretJson.getDouble("skinb"));
        }
        if (camretJson.has("level_hue") && !camretJson.isNull("level_hue")) {
            setLevelHue(camretJson.getInt("level_hue"));
        }
        if (camretJson.has("para_hue") && !camretJson.isNull("para_hue")) {
            setParaHue((float)camretJson.getDouble("para_hue"));
        }
        if (camretJson.has("wrinkle_score_forehead") && !camretJson.isNull("wrinkle_score_forehead")) {
            setWrinkleForeheadScore(camretJson.getInt("wrinkle_score_forehead"));
        }

        if (camretJson.has("brown_score") && !camretJson.isNull("brown_score")) {
            setBrownScore(camretJson.getInt("brown_score"));
        }
        // Skin age is copied only when present. Otherwise it keeps its previous value or 0.
        if (camretJson.has("skin_age") && !camretJson.isNull("skin_age")) {
            setSkinAge(camretJson.getInt("skin_age"));
        }

        // There is no isNull check here. getString returns a JSON null as the text null, which the
        // next test catches along with the empty string, falling back to the subID parameter. For
        // example, user_subid "" with subID "3" stores 3.
        if (camretJson.has("user_subid")) {
            String jsonSubID = camretJson.getString("user_subid");
            if (TextUtils.isEmpty(jsonSubID) || "null".equals(jsonSubID)) {
                jsonSubID = subID;
            }
            setUserSubID(jsonSubID);
            // The profile lookup runs only when user_subid is present. Without it, gender and
            // birthday keep their previous values.
            setUserInfo(jsonSubID);
        }

    }

    @Override
    public String toString() {
        // Includes identity, composite values, view state and only some display scores. Real
        // scores and the panda, acne, eye bags, colour and capture values are left out, so logs of
        // this string do not show them.
        return "CompositeBean{" + "userId='" + userId + '\'' + ", timeStamp=" + timeStamp + ", bucket_name='"
            + bucketname + '\'' + ", compositeScore=" + compositeScore + ", skinRanking=" + skinRanking
            + ", skinSensitivity=" + skinSensitivity + ", skinType=" + skinType + ", skinAge=" + skinAge
            + ", poresScore=" + poresScore + ", blackhead_score=" + blackHeadScore + ", "
            + "redScore=" + redScore + ", spotScore=" + spotScore + ", wrinkleScore=" + wrinkleScore
            + ", brownScore=" + brownScore + ", nasolabialScore=" + nasolabialScore
            + ", viewType=" + viewType + ", isSelected=" + isSelected + ", showCheckBox=" + showCheckBox + '}';
    }
}
