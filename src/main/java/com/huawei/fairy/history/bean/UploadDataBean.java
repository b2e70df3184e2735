/*
 * Holds one skin-analysis record as a summary CompositeBean and a full DetailBean. It converts the
 * record between three forms: an analysis JSONObject, a Gson-mapped JSON string, and a database
 * row read from a Cursor or written as ContentValues. On the JSON path, parseAnalysisResultJson
 * first stamps user data from TestSkinHistoryFacade onto both beans, then each bean parses its own
 * part; DetailBean builds image ids from the time stamp set in that first step, so the order
 * matters. Both inner classes are non-static, and the detail's parser reaches the outer composite
 * and getUserId() to mirror scores and build keys. Only the detail is persisted.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.fairy.history.utils.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two inner bean classes are non-static, so each instance keeps a hidden reference to an
 * UploadDataBean. DetailBean's JSON parser reads getComposite() and getUserId() through that
 * reference, so its results depend on the state of the outer object it belongs to.
 */
public class UploadDataBean {
    /**
     * Log tag shared by the outer class and both inner beans, and also passed as the second
     * argument of the facade's user lookup in setUserInfo.
     */
    private static final String TAG = "UploadDataBean";
    /**
     * Full per-function result. It is created on demand by the JSON and cursor paths, replaced
     * wholesale by parseResultFromNetwork, and is the only bean that putValues writes into
     * ContentValues.
     */
    private DetailBean detail;
    /**
     * Summary scores. They are filled from comp_result, from the score mirroring in DetailBean's
     * parser, or from a cursor through getValuesShow. No method in this class writes the composite
     * back to ContentValues.
     */
    private CompositeBean composite;

    public CompositeBean getComposite() {
        return composite;
    }

    public void setComposite(CompositeBean composite) {
        this.composite = composite;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Swaps in another detail as given; putValues and getUserSubId read from whichever instance is
     * set here, and the composite is left as it was.
     */
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Fills both beans from a finished analysis: it creates any missing bean, stamps user id, skin
     * type, sensitivity and time stamp on both, then reads comp_result into the composite and the
     * whole object into the detail. Existing beans are reused, so a second call overwrites only
     * the fields it parses and keeps the rest. A JSONException from any step propagates and leaves
     * the beans partly filled.
     */
    public void parseAnalysisResultJson(JSONObject jsonObject, String subId, long timeStamp) throws JSONException {
        // A null object is ignored; both beans keep their previous state, including staying null
        // if they were never created.
        if (jsonObject == null) {
            return;
        }
        // The analysis key is required: getJSONObject throws JSONException if it is absent or not
        // an object, and that happens before either bean is created or changed.
        JSONObject jsonAnalysis = jsonObject.getJSONObject("analysis");
        LogUtil.e(TAG, "json   " + jsonAnalysis);
        // Beans are created only when absent, so values from an earlier cursor or network load
        // survive in any field this parse does not set.
        if (composite == null) {
            composite = new CompositeBean();
        }
        if (detail == null) {
            detail = new DetailBean();
        }
        // Must run before detail.getUploadValues, because the detail parser builds every image
        // file name from the detail's timeStamp, and on this path that field is set only here.
        setUserInfo(subId, composite, detail, timeStamp);
        composite.setUserSubId(subId);
        // comp_result is mandatory for the composite, and it must hold both score and age. A
        // missing key throws here, so the detail is not parsed at all in that case, although
        // setUserInfo has already run.
        composite.getUploadValues(jsonAnalysis.getJSONObject("comp_result"));
        detail.setUserSubId(subId);
        // The detail receives the top-level object rather than jsonAnalysis, because it reads the
        // img1_info and img2_info keys beside analysis as well as the function blocks inside it.
        detail.getUploadValues(jsonObject);
    }

    /**
     * Loads both beans from the cursor's current row, so the cursor must already be positioned on
     * a valid row. isForUpload only changes how the detail picks its score columns. The composite
     * is always read through getValuesShow, which puts each _show column into its plain field and
     * each unsuffixed column into its Real field.
     */
    public void getValues(Cursor cursor, boolean isForUpload) {
        if (detail == null) {
            detail = new DetailBean();
        }
        detail.getValues(cursor, isForUpload);
        if (composite == null) {
            composite = new CompositeBean();
        }
        composite.getValuesShow(cursor);
    }

    /**
     * Builds a ContentValues row from the detail alone. The composite, including its Real scores,
     * is not written, and the row carries is_upload set to 0. The detail must have been set first
     * by a parse, a cursor load or setDetail, since getDetail() is dereferenced directly.
     */
    public ContentValues putValues() {
        ContentValues cv = new ContentValues();
        cv.clear();
        getDetail().putValues(cv);
        return cv;
    }

    /**
     * Reads the id through PreferenceUtil with the arguments shown, not from either bean, so it
     * can differ from the userId that setUserInfo copies from the facade. DetailBean's parser
     * calls this through UploadDataBean.this when it builds most image keys.
     */
    public String getUserId() {
        return PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
    }

    /**
     * Delegates to the detail, so the detail must be set. The value is whatever the last JSON
     * parse, cursor load or network fallback left there.
     */
    public String getUserSubId() {
        return getDetail().getUserSubId();
    }

    @Override
    public String toString() {
        return "UploadDataBean{" + composite + ", " + detail + "}";
    }

    public void parseResultFromNetwork(String defaultUserSubId, String json) {
        DetailBean value = new Gson().fromJson(json, DetailBean.class);
        LogUtil.i(TAG, "parseResultFromNetwork() detailBean = " + value.toString());
        String oldSubId = value.getUserSubId();
        // Falls back to the caller's sub id when the server sent none, an empty string, or the
        // literal text null. For example, {"user_subid":"null"} and a missing key both end with
        // defaultUserSubId, while "2" is kept as is.
        if ("null".equals(oldSubId) || TextUtils.isEmpty(oldSubId)) {
            value.setUserSubId(defaultUserSubId);
        }
        setDetail(value);
    }

    /**
     * Copies the current user id, the sub-user's skin type and sensitivity, and the analysis time
     * stamp onto both beans. parseAnalysisResultJson creates both beans before calling, so on that
     * path neither argument is null.
     */
    private void setUserInfo(String subId, CompositeBean compositeBean, DetailBean detailBean, long timeStamp) {
        LogUtil.i(TAG, "setUserInfo() subID = " + subId);
        TestSkinHistoryFacade facade = TestSkinHistoryFacade.getInstance();
        // The user id is taken through the facade rather than through getUserId(), so
        // composite.userId and detail.userId come from this call, not from PreferenceUtil.
        String userId = facade.getCurrentUserIDFromSP();
        // Looks up the sub-user record by subId, passing TAG along. The result is used directly,
        // so the lookup has to return a record for every subId passed in.
        UserInfoBean user = facade.getuserinfobysubid(subId, TAG);
        int skinType = user.getSkinType();
        int skinSensitivity = user.getSkinSensitivity();
        user.getSex();
        user.getBirthdayStr();
        if (compositeBean != null) {
            compositeBean.setSkinType(skinType);
            compositeBean.setSkinSensitivity(skinSensitivity);
            compositeBean.setUserId(userId);
            compositeBean.setTimeStamp(timeStamp);
        }
        if (detailBean != null) {
            detailBean.setSkinType(skinType);
            detailBean.setSkinSensitivity(skinSensitivity);
            detailBean.setUserId(userId);
            detailBean.setTimeStamp(timeStamp);
        }
    }

    /**
     * Summary view of one analysis. For each function, the plain score field holds the score_show
     * value and the matching Real field holds the plain score value. DetailBean uses the reverse
     * naming: its plain field holds score and a Show field holds score_show. The summary is filled
     * by getUploadValues, by DetailBean's parser and by the two cursor readers.
     */
    public class CompositeBean {
        /**
         * Set from comp_result's score key by getUploadValues, or from the composite_score column
         * by either cursor reader.
         */
        @SerializedName("composite_score")
        private int compositeScore;
        /**
         * Copied by setUserInfo on the JSON path. On the cursor path it comes from the timestamp
         * column, which has no underscore, unlike the time_stamp JSON key.
         */
        @SerializedName("time_stamp")
        private long timeStamp;
        /**
         * Set by setUserInfo from the facade, or from the user_id column.
         */
        @SerializedName("user_id")
        private String userId;
        /**
         * Set only by the cursor readers from skin_ranking. The JSON path fixes the detail's
         * skinRanking, not this one.
         */
        @SerializedName("skin_ranking")
        private int skinRanking;
        @SerializedName("skin_sensitivity")
        private int skinSensitivity;
        @SerializedName("skin_type")
        private int skinType;
        @SerializedName("skin_age")
        private int skinAge;
        /**
         * Mapped by Gson and printed by toString. No method here reads it from JSON or a cursor.
         */
        @SerializedName("bucketname")
        private String bucketname;
        /**
         * Holds the score_show value, from the red_score_show column or the red function's
         * score_show key. The Real field below holds the plain score from red_score or the score
         * key.
         */
        @SerializedName("red_score")
        private int redScore;
        @SerializedName("red_score_real")
        private int redScoreReal;
        @SerializedName("spot_score")
        private int spotScore;
        @SerializedName("spot_score_real")
        private int spotScoreReal;
        @SerializedName("black_head_score")
        private int blackHeadScore;
        @SerializedName("black_head_score_real")
        private int blackHeadScoreReal;
        /**
         * Brown has no Real counterpart. The JSON path stores brown's score_show here, while both
         * cursor readers read the single brown_score column.
         */
        @SerializedName("brown_score")
        private int brownScore;
        @SerializedName("pores_score")
        private int poresScore;
        @SerializedName("pores_score_real")
        private int poresScoreReal;
        @SerializedName("wrinkle_score")
        private int wrinkleScore;
        @SerializedName("wrinkle_score_real")
        private int wrinkleScoreReal;
        @SerializedName("user_subid")
        private String userSubId;
        /**
         * Fed from the nasolabial_fold function and from columns spelled nasolabial_fold__ with a
         * double underscore, although the JSON names here start with nasolabial_.
         */
        @SerializedName("nasolabial_score")
        private int nasolabialScore;
        @SerializedName("nasolabial_score_real")
        private int nasolabialScoreReal;
        /**
         * Fed from the panda_eye function block and from the panda_score_show and panda_score
         * columns.
         */
        @SerializedName("panda_score")
        private int pandaScore;
        @SerializedName("panda_score_real")
        private int pandaScoreReal;
        /**
         * Among the cursor readers, only getValuesShow reads the acne columns; getValues leaves
         * both acne fields as they were. The acne function in DetailBean's parser also mirrors
         * into them.
         */
        @SerializedName("acne_score")
        private int acneScore;
        @SerializedName("acne_score_real")
        private int acneScoreReal;
        /**
         * No JSON path sets the eye-bag pair on the composite; only the two cursor readers fill
         * it, from eye_bags_score_show and eye_bags_score.
         */
        @SerializedName("eye_bags_score")
        private int eyeBagsScore;
        @SerializedName("eye_bags_score_real")
        private int eyeBagsScoreReal;
        /**
         * The colour fields come only from the cursor readers, from color_level, color_type,
         * color_skinb, color_ita, para_hue and color_hue. The float fields are read as double and
         * narrowed.
         */
        @SerializedName("level_color")
        private int levelColor;
        /**
         * Serialized under image_type, the same key DetailBean uses for its colorType field and
         * that the skin_color function block sends.
         */
        @SerializedName("image_type")
        private int colorType;
        @SerializedName("color_skinb")
        private float colorSkinB;
        @SerializedName("color_ita")
        private float colorIta;
        @SerializedName("level_hue")
        private int levelHue;
        @SerializedName("para_hue")
        private float paraHue;

        /**
         * Filled only by getValuesShow from the make_ups column; getValues and the JSON path leave
         * it unchanged.
         */
        @SerializedName("makeup")
        private int makeup;

        public int getMakeup() {
            return makeup;
        }

        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String userSubId) {
            this.userSubId = userSubId;
        }

        public String getBucketname() {
            return bucketname;
        }

        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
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

        public void setSkinSensitivity(int skinSensitivity) {
            this.skinSensitivity = skinSensitivity;
        }

        public int getSkinType() {
            return skinType;
        }

        public void setSkinType(int skinType) {
            this.skinType = skinType;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRedScore() {
            return redScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public int getRedScoreReal() {
            return redScoreReal;
        }

        public void setRedScoreReal(int redScoreReal) {
            this.redScoreReal = redScoreReal;
        }

        public int getSpotScore() {
            return spotScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public int getSpotScoreReal() {
            return spotScoreReal;
        }

        public void setSpotScoreReal(int spotScoreReal) {
            this.spotScoreReal = spotScoreReal;
        }

        public int getBlackHeadScore() {
            return blackHeadScore;
        }

        public void setBlackHeadScore(int blackHeadScore) {
            this.blackHeadScore = blackHeadScore;
        }

        public int getBlackHeadScoreReal() {
            return blackHeadScoreReal;
        }

        public void setBlackHeadScoreReal(int blackHeadScoreReal) {
            this.blackHeadScoreReal = blackHeadScoreReal;
        }

        public int getBrownScore() {
            return brownScore;
        }

        public void setBrownScore(int brownScore) {
            this.brownScore = brownScore;
        }

        public int getPoresScore() {
            return poresScore;
        }

        public void setPoresScore(int poresScore) {
            this.poresScore = poresScore;
        }

        public int getPoresScoreReal() {
            return poresScoreReal;
        }

        public void setPoresScoreReal(int poresScoreReal) {
            this.poresScoreReal = poresScoreReal;
        }

        public int getWrinkleScore() {
            return wrinkleScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public int getWrinkleScoreReal() {
            return wrinkleScoreReal;
        }

        public void setWrinkleScoreReal(int wrinkleScoreReal) {
            this.wrinkleScoreReal = wrinkleScoreReal;
        }

        public int getNasolabialScore() {
            return nasolabialScore;
        }

        public void setNasolabialScore(int nasolabialScore) {
            this.nasolabialScore = nasolabialScore;
        }

        public int getNasolabialScoreReal() {
            return nasolabialScoreReal;
        }

        public void setNasolabialScoreReal(int nasolabialScoreReal) {
            this.nasolabialScoreReal = nasolabialScoreReal;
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

        public int getSkinAge() {
            return skinAge;
        }

        public void setSkinAge(int skinAge) {
            this.skinAge = skinAge;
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

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public int getLevelHue() {
            return levelHue;
        }

        public void setLevelHue(int levelHue) {
            this.levelHue = levelHue;
        }

        public float getColorIta() {
            return colorIta;
        }

        public void setColorIta(float colorIta) {
            this.colorIta = colorIta;
        }

        public float getColorSkinB() {
            return colorSkinB;
        }

        public void setColorSkinB(float colorSkinB) {
            this.colorSkinB = colorSkinB;
        }

        public float getParaHue() {
            return paraHue;
        }

        public void setParaHue(float paraHue) {
            this.paraHue = paraHue;
        }

        /**
         * Takes comp_result itself, not the analysis object. Both score and age are required, and
         * getInt throws JSONException when either is missing. The remaining composite fields are
         * left to setUserInfo and to the mirroring in DetailBean's parser.
         */
        public void getUploadValues(JSONObject jsonComposite) throws JSONException {
            setCompositeScore(jsonComposite.getInt("score"));
            setSkinAge(jsonComposite.getInt("age"));
        }

        @Override
        public String toString() {
            return "CompositeBean{" +
                    "bucketname='" + bucketname + '\'' +
                    ", redScore=" + redScore +
                    ", spotScore=" + spotScore +
                    ", blackHeadScore=" + blackHeadScore +
                    ", brownScore=" + brownScore +
                    ", poresScore=" + poresScore +
                    ", wrinkleScore=" + wrinkleScore +
                    ", compositeScore=" + compositeScore +
                    ", skinRanking=" + skinRanking +
                    ", skinSensitivity=" + skinSensitivity +
                    ", skinType=" + skinType +
                    ", timeStamp= " + timeStamp +
                    ", acneScore= " + acneScore +
                    ", acneScoreReal " + acneScoreReal +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * Reads the current cursor row into the composite, putting each _show column into the
         * plain field and each unsuffixed column into the Real field. It reads the same columns as
         * getValuesShow except make_ups and the acne columns, so those fields keep their previous
         * values. Each named column must be in the cursor's projection, because getColumnIndex
         * returns -1 for a name it does not find.
         */
        public void getValues(Cursor c) {
            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));
            // Display column first, then the same function's unsuffixed column into the Real
            // field. For example, pores_score_show 78 and pores_score 63 give poresScore 78 and
            // poresScoreReal 63.
            setPoresScore(c.getInt(c.getColumnIndex("pores_score_show")));
            setPoresScoreReal(c.getInt(c.getColumnIndex("pores_score")));
            setBlackHeadScore(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScoreReal(c.getInt(c.getColumnIndex("black_head_score")));
            setRedScore(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScoreReal(c.getInt(c.getColumnIndex("red_score")));
            setSpotScore(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScoreReal(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkleScore(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScoreReal(c.getInt(c.getColumnIndex("wrinkle_score")));
            // Brown has a single column, so there is no pair to split.
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));
            // These column names use a double underscore after fold, and they must match the
            // table's spelling exactly.
            setNasolabialScore(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialScoreReal(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            // The log re-reads the same column and has no effect on the bean.
            LogUtil.e(TAG, "getValues: nasolabialFoldScore = " + c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            setPandaScore(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaScoreReal(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.e(TAG, "getValuesShow: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score")));
            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));
            // The sub_id column feeds userSubId; on the JSON path it comes from the subId argument
            // of parseAnalysisResultJson instead.
            setUserSubId(c.getString(c.getColumnIndex("sub_id")));
            setEyeBagsScore(c.getInt(c.getColumnIndex("eye_bags_score_show")));
            setEyeBagsScoreReal(c.getInt(c.getColumnIndex("eye_bags_score")));
            setLevelColor(c.getInt(c.getColumnIndex("color_level")));
            setColorType(c.getInt(c.getColumnIndex("color_type")));
            // Colour values are read as double and narrowed to float, so digits beyond float
            // precision are dropped.
            setColorIta((float) c.getDouble(c.getColumnIndex("color_ita")));
            setColorSkinB((float) c.getDouble(c.getColumnIndex("color_skinb")));
            setParaHue((float) c.getDouble(c.getColumnIndex("para_hue")));
            setLevelHue(c.getInt(c.getColumnIndex("color_hue")));
        }

        /**
         * Package-private reader called by UploadDataBean.getValues. It uses the same
         * column-to-field mapping as getValues, and also reads make_ups and the acne pair, so
         * after it those fields reflect the row too.
         */
        void getValuesShow(Cursor c) {
            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));
            setPoresScore(c.getInt(c.getColumnIndex("pores_score_show")));
            LogUtil.e(TAG, "setPoresScoreReal  " + c.getInt(c.getColumnIndex("pores_score")));
            setPoresScoreReal(c.getInt(c.getColumnIndex("pores_score")));
            setBlackHeadScore(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScoreReal(c.getInt(c.getColumnIndex("black_head_score")));
            setRedScore(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScoreReal(c.getInt(c.getColumnIndex("red_score")));
            setSpotScore(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScoreReal(c.getInt(c.getColumnIndex("spot_score")));
            setWrinkleScore(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScoreReal(c.getInt(c.getColumnIndex("wrinkle_score")));
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));
            setNasolabialScore(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialScoreReal(c.getInt(c.getColumnIndex("nasolabial_fold__score")));
            LogUtil.e(TAG, "getValuesShow: nasolabialFoldScore = " + c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setPandaScore(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaScoreReal(c.getInt(c.getColumnIndex("panda_score")));
            LogUtil.e(TAG, "getValuesShow: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score_show")));
            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));
            setUserSubId(c.getString(c.getColumnIndex("sub_id")));
            // make_ups is read twice, once for the log line and once for the setter; both reads
            // see the same row.
            LogUtil.e(TAG, "setMakeup  " + c.getInt(c.getColumnIndex("make_ups")));
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));
            // The acne pair follows the same split: acne_score_show goes into acneScore and
            // acne_score into acneScoreReal.
            setAcneScore(c.getInt(c.getColumnIndex("acne_score_show")));
            setAcneScoreReal(c.getInt(c.getColumnIndex("acne_score")));
            setEyeBagsScore(c.getInt(c.getColumnIndex("eye_bags_score_show")));
            setEyeBagsScoreReal(c.getInt(c.getColumnIndex("eye_bags_score")));
            setLevelColor(c.getInt(c.getColumnIndex("color_level")));
            setColorType(c.getInt(c.getColumnIndex("color_type")));
            setColorIta((float) c.getDouble(c.getColumnIndex("color_ita")));
            setColorSkinB((float) c.getDouble(c.getColumnIndex("color_skinb")));
            setParaHue((float) c.getDouble(c.getColumnIndex("para_hue")));
            setLevelHue(c.getInt(c.getColumnIndex("color_hue")));
        }
    }

    /**
     * Full result of one analysis: per-function score, display score, level, rate, count, region
     * and image ids, plus user data. It is filled from the analysis JSON by getUploadValues, from
     * a cursor row by getValues, or by Gson, and written back by putValues. Its parser reaches the
     * outer instance's composite and getUserId() through the implicit outer reference.
     */
    public class DetailBean {
        /**
         * The image id fields are built on the JSON path from a user id, timeStamp and a
         * per-function index via CommonUtil and FileUtil. On the cursor path they are copied from
         * the stored columns.
         */
        @SerializedName("pores_img_bg_id")
        private String poresImgBgId;
        @SerializedName("user_id")
        private String userId;
        /**
         * The plain score fields hold the function's score value, from the score key or the
         * unsuffixed column. The Show fields hold score_show. getValues with isForUpload true
         * copies the show column into both.
         */
        @SerializedName("red_score")
        private int redScore;
        @SerializedName("spot_score")
        private int spotScore;
        @SerializedName("black_head_score")
        private int blackHeadScore;
        @SerializedName("brown_score")
        private int brownScore;
        @SerializedName("pores_score")
        private int poresScore;
        @SerializedName("wrinkle_score")
        private int wrinkleScore;
        /**
         * Mapped by Gson only; neither the cursor reader nor putValues touches it.
         */
        @SerializedName("bucketname")
        private String bucketname;
        @SerializedName("composite_score")
        private int compositeScore;
        @SerializedName("skin_sensitivity")
        private int skinSensitivity;
        @SerializedName("skin_type")
        private int skinType;
        /**
         * Must be set before getUploadValues runs, because every image id built in
         * parseFunctionJSONObject is keyed by it. setUserInfo sets it on the JSON path.
         */
        @SerializedName("time_stamp")
        private long timeStamp;
        /**
         * Taken from the top-level img1_info key outside analysis, or from the img1_info column.
         * Both go through the logging setter.
         */
        @SerializedName("img1_info")
        private String img1Info;
        @SerializedName("img2_info")
        private String img2Info;
        @SerializedName("skin_age")
        private int skinAge;
        /**
         * Set from the caller's subId, from the sub_id column, or by Gson with the fallback
         * applied in parseResultFromNetwork.
         */
        @SerializedName("user_subid")
        private String userSubId;
        /**
         * The JSON names use nasolabial_, while the columns used by putValues and getValues use
         * nasolabial_fold_ or nasolabial_fold__. Renaming either set means updating the matching
         * strings in both methods.
         */
        @SerializedName("nasolabial_img_result_id")
        private String nasolabialFoldImgResultId;
        @SerializedName("nasolabial_score_left_show")
        private int nasolabialFoldScoreLeftShow;
        /**
         * Each ranking that parseFunctionJSONObject reaches is set to -1 there. Other values
         * arrive only through a cursor row or Gson.
         */
        @SerializedName("nasolabial_ranking")
        private int nasolabialFoldRanking;
        @SerializedName("nasolabial_score_right")
        private int nasolabialFoldScoreRight;
        @SerializedName("nasolabial_score_show")
        private int nasolabialFoldScoreShow;
        @SerializedName("nasolabial_score_left")
        private int nasolabialFoldScoreLeft;
        @SerializedName("nasolabial_score_right_show")
        private int nasolabialFoldScoreRightShow;
        @SerializedName("nasolabial_score")
        private int nasolabialFoldScore;
        @SerializedName("nasolabial_level")
        private int nasolabialFoldLevel;
        @SerializedName("nasolabial_num")
        private int nasolabialFoldNum;
        @SerializedName("nasolabial_rate")
        private float nasolabialFoldRate;
        @SerializedName("nasolabial_img_bg_id")
        private String nasolabialFoldImgBgId;
        @SerializedName("nasolabial_roi_pos")
        private String nasolabialFoldRoiPos;
        @SerializedName("black_head_img_bg_id")
        private String blackHeadImgBgId;
        /**
         * The rate fields are floats parsed from each block's optional rate key, which defaults to
         * 0, or from the matching _rate column.
         */
        @SerializedName("black_head_rate")
        private float blackHeadRate;
        @SerializedName("black_head_level")
        private int blackHeadLevel;
        @SerializedName("black_head_ranking")
        private int blackHeadRanking;
        @SerializedName("black_head_score_show")
        private int blackHeadScoreShow;
        @SerializedName("pores_ranking")
        private int poresRanking;
        @SerializedName("pores_rate")
        private float poresRate;
        @SerializedName("pores_level")
        private int poresLevel;
        @SerializedName("pores_score_show")
        private int poresScoreShow;
        @SerializedName("red_score_show")
        private int redScoreShow;
        @SerializedName("red_rate")
        private float redRate;
        @SerializedName("red_level")
        private int redLevel;
        @SerializedName("red_ranking")
        private int redRanking;
        @SerializedName("spot_score_show")
        private int spotScoreShow;
        @SerializedName("spot_rate")
        private float spotRate;
        @SerializedName("spot_level")
        private int spotLevel;
        @SerializedName("spot_ranking")
        private int spotRanking;
        @SerializedName("spot_img_bg_id")
        private String spotImgBgId;
        @SerializedName("wrinkle_score_show")
        private int wrinkleScoreShow;
        @SerializedName("wrinkle_img_bg_id")
        private String wrinkleImgBgId;
        @SerializedName("wrinkle_rate")
        private float wrinkleRate;
        @SerializedName("wrinkle_num")
        private int wrinkleNum;
        @SerializedName("wrinkle_level")
        private int wrinkleLevel;
        @SerializedName("wrinkle_ranking")
        private int wrinkleRanking;
        @SerializedName("brown_img_bg_id")
        private String brownImgBgId;
        @SerializedName("brown_rate")
        private float brownRate;
        @SerializedName("brown_level")
        private int brownLevel;
        @SerializedName("brown_ranking")
        private int brownRanking;
        @SerializedName("spot_img_result_id")
        private String spotImgResultId;
        @SerializedName("black_head_img_result_id")
        private String blackHeadImgResultId;
        /**
         * Red requires sign_idx in its JSON block, spot treats it as optional, and brown requires
         * it.
         */
        @SerializedName("red_sign_idx")
        private int redSignIdx;
        @SerializedName("brown_sign_idx")
        private int brownSignIdx;
        @SerializedName("skin_ranking")
        private int skinRanking;
        @SerializedName("spot_sign_idx")
        private int spotSignIdx;
        /**
         * Kept as a string: the parser uses getString, which also accepts a numeric value and
         * stores its text form.
         */
        @SerializedName("red_sign_area_ratio")
        private String redSignAreaRatio;
        @SerializedName("brown_img_result_id")
        private String brownImgResultId;
        @SerializedName("red_img_result_id")
        private String redImgResultId;
        @SerializedName("pores_img_result_id")
        private String poresImgResultId;
        @SerializedName("wrinkle_img_result_id")
        private String wrinkleImgResultId;
        @SerializedName("red_img_bg_id")
        private String redImgBgId;

        @SerializedName("wrinkle_score_forehead")
        private int wrinkleScoreForehead;
        @SerializedName("wrinkle_score_eye")
        private int wrinkleScoreEye;
        @SerializedName("wrinkle_score_forehead_show")
        private int wrinkleScoreForeheadShow;
        @SerializedName("wrinkle_score_eye_show")
        private int wrinkleScoreEyeShow;

        /**
         * The clarity values come from each block's fm key, which is required for pores,
         * black_head and wrinkle.
         */
        @SerializedName("black_head_clarity_fm")
        private float blackHeadClarityFm;
        @SerializedName("wrinkle_clarity_fm")
        private float wrinkleClarityFm;
        @SerializedName("brown_roi_pos")
        private String brownRoiPos;
        @SerializedName("red_roi_pos")
        private String redRoiPos;
        @SerializedName("wrinkle_roi_pos")
        private String wrinkleRoiPos;
        @SerializedName("black_head_roi_pos")
        private String blackHeadRoiPos;
        @SerializedName("pores_roi_pos")
        private String poresRoiPos;
        @SerializedName("spot_roi_pos")
        private String spotRoiPos;
        @SerializedName("pores_clarity_fm")
        private float poresClarityFm;

        @SerializedName("black_head_num")
        private int blackHeadNum;
        @SerializedName("pores_num")
        private int poresNum;

        @SerializedName("panda_rate")
        private float pandaRate;
        /**
         * Panda keeps separate left and right levels from level_left and level_right. The generic
         * level key is parsed but not stored for this function.
         */
        @SerializedName("panda_level_left")
        private int pandaLevelLeft;
        @SerializedName("panda_level_right")
        private int pandaLevelRight;
        @SerializedName("panda_ranking")
        private int pandaRanking;
        @SerializedName("panda_score")
        private int pandaScore;
        @SerializedName("panda_score_show")
        private int pandaScoreShow;
        @SerializedName("panda_img_bg_id")
        private String pandaImgBgId;
        /**
         * The JSON key is panda_result_id, while the database column used by the cursor reader and
         * putValues is panda_img_result_id.
         */
        @SerializedName("panda_result_id")
        private String pandaImgResultId;
        @SerializedName("panda_roi_pos")
        private String pandaRoiPos;

        @SerializedName("panda_type_struct_left")
        private int pandaTypeStructLeft;
        @SerializedName("panda_type_struct_right")
        private int pandaTypeStructRight;
        @SerializedName("panda_type_vessel_left")
        private int pandaTypeVesselLeft;
        @SerializedName("panda_type_vessel_right")
        private int pandaTypeVesselRight;
        @SerializedName("panda_type_pigment_left")
        private int pandaTypePigmentLeft;
        @SerializedName("panda_type_pigment_right")
        private int pandaTypePigmentRight;

        @SerializedName("panda_area_rate")
        private float pandaAreaRate;
        @SerializedName("panda_depth")
        private float pandaDepth;

        @SerializedName("acne_img_bg_id")
        private String acneImgBgId;
        /**
         * The JSON key is acne_result_id, while the column is acne_img_result_id.
         */
        @SerializedName("acne_result_id")
        private String acneImgResultId;
        @SerializedName("acne_score_show")
        private int acneScoreShow;
        @SerializedName("acne_score")
        private int acneScore;
        @SerializedName("acne_level")
        private int acneLevel;
        @SerializedName("acne_num")
        private int acneNum;
        @SerializedName("acne_rate")
        private float acneRate;
        @SerializedName("acne_ranking")
        private int acneRanking;
        /**
         * Both print values are required keys of the acne block: print_num and print_rate.
         */
        @SerializedName("acne_print_num")
        private int acnePrintNum;
        @SerializedName("acne_print_rate")
        private float acnePrintRate;

        @SerializedName("eye_bags_img_bg_id")
        private String eyeBagsImgBgId;
        /**
         * The JSON key is eye_bags_result_id, while the column is eye_bags_img_result_id.
         */
        @SerializedName("eye_bags_result_id")
        private String eyeBagsImgResultId;
        @SerializedName("eye_bags_score")
        private int eyeBagsScore;
        @SerializedName("eye_bags_score_left")
        private int eyeBagsScoreLeft;
        @SerializedName("eye_bags_score_right")
        private int eyeBagsScoreRight;
        /**
         * Stored as an int although named a rate. The parser reads rate_left with getInt, which
         * drops any fraction, so 0.6 becomes 0.
         */
        @SerializedName("eye_bags_rate_left")
        private int eyeBagsRateLeft;
        @SerializedName("eye_bags_rate_right")
        private int eyeBagsRateRight;
        @SerializedName("eye_bags_level_left")
        private int eyeBagsLevelLeft;
        @SerializedName("eye_bags_level_right")
        private int eyeBagsLevelRight;
        @SerializedName("eye_bags_score_show")
        private int eyeBagsScoreShow;
        @SerializedName("eye_bags_ranking")
        private int eyeBagsRanking;

        /**
         * Filled by the skin_color block from level_color, image_type, skinb, ita, level_hue and
         * para_hue. In the database these become color_level, color_type, color_skinb, color_ita,
         * color_hue and para_hue.
         */
        @SerializedName("level_color")
        private int levelColor;
        @SerializedName("image_type")
        private int colorType;
        @SerializedName("color_skinb")
        private float colorSkinB;
        @SerializedName("color_ita")
        private float colorIta;
        @SerializedName("level_hue")
        private int levelHue;
        @SerializedName("para_hue")
        private float paraHue;

        /**
         * Only the cursor reader and Gson set it, since parseFunctionJSONObject has no case for
         * it. putValues writes it as make_ups.
         */
        @SerializedName("makeup")
        private int makeup;

        public int getMakeup() {
            return makeup;
        }

        public void setMakeup(int makeup) {
            this.makeup = makeup;
        }

        public float getBlackHeadClarityFm() {
            return blackHeadClarityFm;
        }

        public void setBlackHeadClarityFm(float blackHeadClarityFm) {
            this.blackHeadClarityFm = blackHeadClarityFm;
        }

        public String getBlackHeadImgBgId() {
            return blackHeadImgBgId;
        }

        public void setBlackHeadImgBgId(String blackHeadImgBgId) {
            this.blackHeadImgBgId = blackHeadImgBgId;
        }

        public String getBlackHeadImgResultId() {
            return blackHeadImgResultId;
        }

        public void setBlackHeadImgResultId(String blackHeadImgResultId) {
            this.blackHeadImgResultId = blackHeadImgResultId;
        }

        public int getBlackHeadLevel() {
            return blackHeadLevel;
        }

        public void setBlackHeadLevel(int blackHeadLevel) {
            this.blackHeadLevel = blackHeadLevel;
        }

        public int getBlackHeadNum() {
            return blackHeadNum;
        }

        public void setBlackHeadNum(int blackHeadNum) {
            this.blackHeadNum = blackHeadNum;
        }

        public int getBlackHeadRanking() {
            return blackHeadRanking;
        }

        public void setBlackHeadRanking(int blackHeadRanking) {
            this.blackHeadRanking = blackHeadRanking;
        }

        public float getBlackHeadRate() {
            return blackHeadRate;
        }

        public void setBlackHeadRate(float blackHeadRate) {
            this.blackHeadRate = blackHeadRate;
        }

        public String getBlackHeadRoiPos() {
            return blackHeadRoiPos;
        }

        public void setBlackHeadRoiPos(String blackHeadRoiPos) {
            this.blackHeadRoiPos = blackHeadRoiPos;
        }

        public int getBlackHeadScore() {
            return blackHeadScore;
        }

        public void setBlackHeadScore(int blackHeadScore) {
            this.blackHeadScore = blackHeadScore;
        }

        public String getBrownImgBgId() {
            return brownImgBgId;
        }

        public void setBrownImgBgId(String brownImgBgId) {
            this.brownImgBgId = brownImgBgId;
        }

        public String getBrownImgResultId() {
            return brownImgResultId;
        }

        public void setBrownImgResultId(String brownImgResultId) {
            this.brownImgResultId = brownImgResultId;
        }

        public int getBrownLevel() {
            return brownLevel;
        }

        public void setBrownLevel(int brownLevel) {
            this.brownLevel = brownLevel;
        }

        public int getBrownRanking() {
            return brownRanking;
        }

        public void setBrownRanking(int brownRanking) {
            this.brownRanking = brownRanking;
        }

        public float getBrownRate() {
            return brownRate;
        }

        public void setBrownRate(float brownRate) {
            this.brownRate = brownRate;
        }

        public String getBrownRoiPos() {
            return brownRoiPos;
        }

        public void setBrownRoiPos(String brownRoiPos) {
            this.brownRoiPos = brownRoiPos;
        }

        public int getBrownScore() {
            return brownScore;
        }

        public void setBrownScore(int brownScore) {
            this.brownScore = brownScore;
        }

        public int getBrownSignIdx() {
            return brownSignIdx;
        }

        public void setBrownSignIdx(int brownSignIdx) {
            this.brownSignIdx = brownSignIdx;
        }

        public String getBucketname() {
            return bucketname;
        }

        public void setBucketname(String bucketname) {
            this.bucketname = bucketname;
        }

        public int getCompositeScore() {
            return compositeScore;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public float getPoresClarityFm() {
            return poresClarityFm;
        }

        public void setPoresClarityFm(float poresClarityFm) {
            this.poresClarityFm = poresClarityFm;
        }

        public String getPoresImgBgId() {
            return poresImgBgId;
        }

        public void setPoresImgBgId(String poresImgBgId) {
            this.poresImgBgId = poresImgBgId;
        }

        public String getPoresImgResultId() {
            return poresImgResultId;
        }

        public void setPoresImgResultId(String poresImgResultId) {
            this.poresImgResultId = poresImgResultId;
        }

        public int getPoresLevel() {
            return poresLevel;
        }

        public void setPoresLevel(int poresLevel) {
            this.poresLevel = poresLevel;
        }

        public int getPoresNum() {
            return poresNum;
        }

        public void setPoresNum(int poresNum) {
            this.poresNum = poresNum;
        }

        public int getPoresRanking() {
            return poresRanking;
        }

        public void setPoresRanking(int poresRanking) {
            this.poresRanking = poresRanking;
        }

        public float getPoresRate() {
            return poresRate;
        }

        public void setPoresRate(float poresRate) {
            this.poresRate = poresRate;
        }

        public String getPoresRoiPos() {
            return poresRoiPos;
        }

        public void setPoresRoiPos(String poresRoiPos) {
            this.poresRoiPos = poresRoiPos;
        }

        public int getPoresScore() {
            return poresScore;
        }

        public void setPoresScore(int poresScore) {
            this.poresScore = poresScore;
        }

        public String getRedImgBgId() {
            return redImgBgId;
        }

        public void setRedImgBgId(String redImgBgId) {
            this.redImgBgId = redImgBgId;
        }

        public String getRedImgResultId() {
            return redImgResultId;
        }

        public void setRedImgResultId(String redImgResultId) {
            this.redImgResultId = redImgResultId;
        }

        public int getRedLevel() {
            return redLevel;
        }

        public void setRedLevel(int redLevel) {
            this.redLevel = redLevel;
        }

        public int getRedRanking() {
            return redRanking;
        }

        public void setRedRanking(int redRanking) {
            this.redRanking = redRanking;
        }

        public float getRedRate() {
            return redRate;
        }

        public void setRedRate(float redRate) {
            this.redRate = redRate;
        }

        public String getRedRoiPos() {
            return redRoiPos;
        }

        public void setRedRoiPos(String redRoiPos) {
            this.redRoiPos = redRoiPos;
        }

        public int getRedScore() {
            return redScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public String getRedSignAreaRatio() {
            return redSignAreaRatio;
        }

        public void setRedSignAreaRatio(String redSignAreaRatio) {
            this.redSignAreaRatio = redSignAreaRatio;
        }

        public int getRedSignIdx() {
            return redSignIdx;
        }

        public void setRedSignIdx(int redSignIdx) {
            this.redSignIdx = redSignIdx;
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

        public void setSkinSensitivity(int skinSensitivity) {
            this.skinSensitivity = skinSensitivity;
        }

        public int getSkinType() {
            return skinType;
        }

        public void setSkinType(int skinType) {
            this.skinType = skinType;
        }

        public String getSpotImgBgId() {
            return spotImgBgId;
        }

        public void setSpotImgBgId(String spotImgBgId) {
            this.spotImgBgId = spotImgBgId;
        }

        public String getSpotImgResultId() {
            return spotImgResultId;
        }

        public void setSpotImgResultId(String spotImgResultId) {
            this.spotImgResultId = spotImgResultId;
        }

        public int getSpotLevel() {
            return spotLevel;
        }

        public void setSpotLevel(int spotLevel) {
            this.spotLevel = spotLevel;
        }

        public int getSpotRanking() {
            return spotRanking;
        }

        public void setSpotRanking(int spotRanking) {
            this.spotRanking = spotRanking;
        }

        public float getSpotRate() {
            return spotRate;
        }

        public void setSpotRate(float spotRate) {
            this.spotRate = spotRate;
        }

        public String getSpotRoiPos() {
            return spotRoiPos;
        }

        public void setSpotRoiPos(String spotRoiPos) {
            this.spotRoiPos = spotRoiPos;
        }

        public int getSpotScore() {
            return spotScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public int getSpotSignIdx() {
            return spotSignIdx;
        }

        public void setSpotSignIdx(int spotSignIdx) {
            this.spotSignIdx = spotSignIdx;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public float getWrinkleClarityFm() {
            return wrinkleClarityFm;
        }

        public void setWrinkleClarityFm(float wrinkleClarityFm) {
            this.wrinkleClarityFm = wrinkleClarityFm;
        }

        public String getWrinkleImgBgId() {
            return wrinkleImgBgId;
        }

        public void setWrinkleImgBgId(String wrinkleImgBgId) {
            this.wrinkleImgBgId = wrinkleImgBgId;
        }

        public String getWrinkleImgResultId() {
            return wrinkleImgResultId;
        }

        public void setWrinkleImgResultId(String wrinkleImgResultId) {
            this.wrinkleImgResultId = wrinkleImgResultId;
        }

        public int getWrinkleLevel() {
            return wrinkleLevel;
        }

        public void setWrinkleLevel(int wrinkleLevel) {
            this.wrinkleLevel = wrinkleLevel;
        }

        public int getWrinkleNum() {
            return wrinkleNum;
        }

        public void setWrinkleNum(int wrinkleNum) {
            this.wrinkleNum = wrinkleNum;
        }

        public int getWrinkleRanking() {
            return wrinkleRanking;
        }

        public void setWrinkleRanking(int wrinkleRanking) {
            this.wrinkleRanking = wrinkleRanking;
        }

        public float getWrinkleRate() {
            return wrinkleRate;
        }

        public void setWrinkleRate(float wrinkleRate) {
            this.wrinkleRate = wrinkleRate;
        }

        public String getWrinkleRoiPos() {
            return wrinkleRoiPos;
        }

        public void setWrinkleRoiPos(String wrinkleRoiPos) {
            this.wrinkleRoiPos = wrinkleRoiPos;
        }

        public int getWrinkleScore() {
            return wrinkleScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public int getWrinkleScoreEye() {
            return wrinkleScoreEye;
        }

        public void setWrinkleScoreEye(int wrinkleScoreEye) {
            this.wrinkleScoreEye = wrinkleScoreEye;
        }

        public int getWrinkleScoreForehead() {
            return wrinkleScoreForehead;
        }

        public void setWrinkleScoreForehead(int wrinkleScoreForehead) {
            this.wrinkleScoreForehead = wrinkleScoreForehead;
        }

        public int getSkinAge() {
            return skinAge;
        }

        public void setSkinAge(int skinAge) {
            this.skinAge = skinAge;
        }

        public String getImg1Info() {
            return img1Info;
        }

        public int getEyeBagsScore() {
            return eyeBagsScore;
        }

        public void setEyeBagsScore(int eyeBagsScore) {
            this.eyeBagsScore = eyeBagsScore;
        }

        public int getEyeBagsScoreShow() {
            return eyeBagsScoreShow;
        }

        public void setEyeBagsScoreShow(int eyeBagsScoreShow) {
            this.eyeBagsScoreShow = eyeBagsScoreShow;
        }

        public int getEyeBagsScoreLeft() {
            return eyeBagsScoreLeft;
        }

        public void setEyeBagsScoreLeft(int eyeBagsScoreLeft) {
            this.eyeBagsScoreLeft = eyeBagsScoreLeft;
        }

        public int getEyeBagsScoreRight() {
            return eyeBagsScoreRight;
        }

        public void setEyeBagsScoreRight(int eyeBagsScoreRight) {
            this.eyeBagsScoreRight = eyeBagsScoreRight;
        }

        public int getEyeBagsLevelLeft() {
            return eyeBagsLevelLeft;
        }

        public void setEyeBagsLevelLeft(int eyeBagsLevelLeft) {
            this.eyeBagsLevelLeft = eyeBagsLevelLeft;
        }

        public int getEyeBagsLevelRight() {
            return eyeBagsLevelRight;
        }

        public void setEyeBagsLevelRight(int eyeBagsLevelRight) {
            this.eyeBagsLevelRight = eyeBagsLevelRight;
        }

        public int getEyeBagsRateLeft() {
            return eyeBagsRateLeft;
        }

        public void setEyeBagsRateLeft(int eyeBagsRateLeft) {
            this.eyeBagsRateLeft = eyeBagsRateLeft;
        }

        public int getEyeBagsRateRight() {
            return eyeBagsRateRight;
        }

        public void setEyeBagsRateRight(int eyeBagsRateRight) {
            this.eyeBagsRateRight = eyeBagsRateRight;
        }

        public String getEyeBagsImgBgId() {
            return eyeBagsImgBgId;
        }

        public void setEyeBagsImgBgId(String eyeBagsImgBgId) {
            this.eyeBagsImgBgId = eyeBagsImgBgId;
        }

        public String getEyeBagsImgResultId() {
            return eyeBagsImgResultId;
        }

        public void setEyeBagsImgResultId(String eyeBagsImgResultId) {
            this.eyeBagsImgResultId = eyeBagsImgResultId;
        }

        public int getEyeBagsRanking() {
            return eyeBagsRanking;
        }

        public void setEyeBagsRanking(int eyeBagsRanking) {
            this.eyeBagsRanking = eyeBagsRanking;
        }

        public int getLevelColor() {
            return levelColor;
        }

        public void setLevelColor(int levelColor) {
            this.levelColor = levelColor;
        }

        public int getColorType() {
            return colorType;
        }

        public void setColorType(int colorType) {
            this.colorType = colorType;
        }

        public int getLevelHue() {
            return levelHue;
        }

        public void setLevelHue(int levelHue) {
            this.levelHue = levelHue;
        }

        public float getColorIta() {
            return colorIta;
        }

        public void setColorIta(float colorIta) {
            this.colorIta = colorIta;
        }

        public float getColorSkinB() {
            return colorSkinB;
        }

        public void setColorSkinB(float colorSkinB) {
            this.colorSkinB = colorSkinB;
        }

        public float getParaHue() {
            return paraHue;
        }

        public void setParaHue(float paraHue) {
            this.paraHue = paraHue;
        }

        /**
         * Logs each value it receives, so cursor loads and JSON parses both produce a log line
         * here.
         */
        public void setImg1Info(String img1Info) {
            LogUtil.e(TAG, "alpha setImg1Info img1Info = " + img1Info);
            this.img1Info = img1Info;
        }

        public String getImg2Info() {
            return img2Info;
        }

        public void setImg2Info(String img2Info) {
            this.img2Info = img2Info;
        }

        public String getUserSubId() {
            return userSubId;
        }

        public void setUserSubId(String userSubId) {
            this.userSubId = userSubId;
        }

        public int getBlackHeadScoreShow() {
            return blackHeadScoreShow;
        }

        public void setBlackHeadScoreShow(int blackHeadScoreShow) {
            this.blackHeadScoreShow = blackHeadScoreShow;
        }

        public int getPoresScoreShow() {
            return poresScoreShow;
        }

        public void setPoresScoreShow(int poresScoreShow) {
            this.poresScoreShow = poresScoreShow;
        }

        public int getRedScoreShow() {
            return redScoreShow;
        }

        public void setRedScoreShow(int redScoreShow) {
            this.redScoreShow = redScoreShow;
        }

        public int getSpotScoreShow() {
            return spotScoreShow;
        }

        public void setSpotScoreShow(int spotScoreShow) {
            this.spotScoreShow = spotScoreShow;
        }

        public int getWrinkleScoreShow() {
            return wrinkleScoreShow;
        }

        public void setWrinkleScoreShow(int wrinkleScoreShow) {
            this.wrinkleScoreShow = wrinkleScoreShow;
        }

        public int getWrinkleScoreEyeShow() {
            return wrinkleScoreEyeShow;
        }

        public void setWrinkleScoreEyeShow(int wrinkleScoreEyeShow) {
            this.wrinkleScoreEyeShow = wrinkleScoreEyeShow;
        }

        public int getWrinkleScoreForeheadShow() {
            return wrinkleScoreForeheadShow;
        }

        public void setWrinkleScoreForeheadShow(int wrinkleScoreForeheadShow) {
            this.wrinkleScoreForeheadShow = wrinkleScoreForeheadShow;
        }

        public int getNasolabialFoldLevel() {
            return nasolabialFoldLevel;
        }

        public void setNasolabialFoldLevel(int nasolabialFoldLevel) {
            this.nasolabialFoldLevel = nasolabialFoldLevel;
        }

        public int getNasolabialFoldNum() {
            return nasolabialFoldNum;
        }

        public void setNasolabialFoldNum(int nasolabialFoldNum) {
            this.nasolabialFoldNum = nasolabialFoldNum;
        }

        public float getNasolabialFoldRate() {
            return nasolabialFoldRate;
        }

        public void setNasolabialFoldRate(float nasolabialFoldRate) {
            this.nasolabialFoldRate = nasolabialFoldRate;
        }

        public int getNasolabialFoldRanking() {
            return nasolabialFoldRanking;
        }

        public void setNasolabialFoldRanking(int nasolabialFoldRanking) {
            this.nasolabialFoldRanking = nasolabialFoldRanking;
        }

        public String getNasolabialFoldRoiPos() {
            return nasolabialFoldRoiPos;
        }

        public void setNasolabialFoldRoiPos(String nasolabialFoldRoiPos) {
            this.nasolabialFoldRoiPos = nasolabialFoldRoiPos;
        }

        public String getNasolabialFoldImgBgId() {
            return nasolabialFoldImgBgId;
        }

        public void setNasolabialFoldImgBgId(String nasolabialFoldImgBgId) {
            this.nasolabialFoldImgBgId = nasolabialFoldImgBgId;
        }

        public String getNasolabialFoldImgResultId() {
            return nasolabialFoldImgResultId;
        }

        public void setNasolabialFoldImgResultId(String nasolabialFoldImgResultId) {
            this.nasolabialFoldImgResultId = nasolabialFoldImgResultId;
        }

        public int getNasolabialFoldScore() {
            return nasolabialFoldScore;
        }

        public void setNasolabialFoldScore(int nasolabialFoldScore) {
            this.nasolabialFoldScore = nasolabialFoldScore;
        }

        public int getNasolabialFoldScoreShow() {
            return nasolabialFoldScoreShow;
        }

        public void setNasolabialFoldScoreShow(int nasolabialFoldScoreShow) {
            this.nasolabialFoldScoreShow = nasolabialFoldScoreShow;
        }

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

        public int getNasolabialFoldScoreLeftShow() {
            return nasolabialFoldScoreLeftShow;
        }

        public void setNasolabialFoldScoreLeftShow(int nasolabialFoldScoreLeftShow) {
            this.nasolabialFoldScoreLeftShow = nasolabialFoldScoreLeftShow;
        }

        public int getNasolabialFoldScoreRightShow() {
            return nasolabialFoldScoreRightShow;
        }

        public void setNasolabialFoldScoreRightShow(int nasolabialFoldScoreRightShow) {
            this.nasolabialFoldScoreRightShow = nasolabialFoldScoreRightShow;
        }

        public float getPandaAreaRate() {
            return pandaAreaRate;
        }

        public void setPandaAreaRate(float pandaAreaRate) {
            this.pandaAreaRate = pandaAreaRate;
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

        public int getPandaRanking() {
            return pandaRanking;
        }

        public void setPandaRanking(int pandaRanking) {
            this.pandaRanking = pandaRanking;
        }

        public float getPandaRate() {
            return pandaRate;
        }

        public void setPandaRate(float pandaRate) {
            this.pandaRate = pandaRate;
        }

        public String getPandaRoiPos() {
            return pandaRoiPos;
        }

        public void setPandaRoiPos(String pandaRoiPos) {
            this.pandaRoiPos = pandaRoiPos;
        }

        public int getPandaScore() {
            return pandaScore;
        }

        public void setPandaScore(int pandaScore) {
            this.pandaScore = pandaScore;
        }

        public int getPandaTypePigmentLeft() {
            return pandaTypePigmentLeft;
        }

        public void setPandaTypePigmentLeft(int pandaTypePigmentLeft) {
            this.pandaTypePigmentLeft = pandaTypePigmentLeft;
        }

        public int getPandaTypePigmentRight() {
            return pandaTypePigmentRight;
        }

        public void setPandaTypePigmentRight(int pandaTypePigmentRight) {
            this.pandaTypePigmentRight = pandaTypePigmentRight;
        }

        public int getPandaTypeStructLeft() {
            return pandaTypeStructLeft;
        }

        public void setPandaTypeStructLeft(int pandaTypeStructLeft) {
            this.pandaTypeStructLeft = pandaTypeStructLeft;
        }

        public int getPandaTypeStructRight() {
            return pandaTypeStructRight;
        }

        public void setPandaTypeStructRight(int pandaTypeStructRight) {
            this.pandaTypeStructRight = pandaTypeStructRight;
        }

        public int getPandaTypeVesselLeft() {
            return pandaTypeVesselLeft;
        }

        public void setPandaTypeVesselLeft(int pandaTypeVesselLeft) {
            this.pandaTypeVesselLeft = pandaTypeVesselLeft;
        }

        public int getPandaTypeVesselRight() {
            return pandaTypeVesselRight;
        }

        public void setPandaTypeVesselRight(int pandaTypeVesselRight) {
            this.pandaTypeVesselRight = pandaTypeVesselRight;
        }

        public String getPandaImgBgId() {
            return pandaImgBgId;
        }

        public void setPandaImgBgId(String pandaImgBgId) {
            this.pandaImgBgId = pandaImgBgId;
        }

        public String getPandaImgResultId() {
            return pandaImgResultId;
        }

        public void setPandaImgResultId(String pandaImgResultId) {
            this.pandaImgResultId = pandaImgResultId;
        }

        public float getPandaDepth() {
            return pandaDepth;
        }

        public void setPandaDepth(float pandaDepth) {
            this.pandaDepth = pandaDepth;
        }

        public int getPandaScoreShow() {
            return pandaScoreShow;
        }

        public void setPandaScoreShow(int pandaScoreShow) {
            this.pandaScoreShow = pandaScoreShow;
        }

        public float getAcneRate() {
            return acneRate;
        }

        public void setAcneRate(float acneRate) {
            this.acneRate = acneRate;
        }

        public int getAcnePrintNum() {
            return acnePrintNum;
        }

        public void setAcnePrintNum(int acnePrintNum) {
            this.acnePrintNum = acnePrintNum;
        }

        public float getAcnePrintRate() {
            return acnePrintRate;
        }

        public void setAcnePrintRate(float acnePrintRate) {
            this.acnePrintRate = acnePrintRate;
        }

        public int getAcneLevel() {
            return acneLevel;
        }

        public void setAcneLevel(int acneLevel) {
            this.acneLevel = acneLevel;
        }

        public int getAcneNum() {
            return acneNum;
        }

        public void setAcneNum(int acneNum) {
            this.acneNum = acneNum;
        }

        public int getAcneScore() {
            return acneScore;
        }

        public void setAcneScore(int acneScore) {
            this.acneScore = acneScore;
        }

        public int getAcneScoreShow() {
            return acneScoreShow;
        }

        public void setAcneScoreShow(int acneScoreShow) {
            this.acneScoreShow = acneScoreShow;
        }

        public String getAcneImgBgId() {
            return acneImgBgId;
        }

        public void setAcneImgBgId(String acneImgBgId) {
            this.acneImgBgId = acneImgBgId;
        }

        public String getAcneImgResultId() {
            return acneImgResultId;
        }

        public void setAcneImgResultId(String acneImgResultId) {
            this.acneImgResultId = acneImgResultId;
        }

        public int getAcneRanking() {
            return acneRanking;
        }

        public void setAcneRanking(int acneRanking) {
            this.acneRanking = acneRanking;
        }

        /**
         * Takes the whole result object: the function blocks sit under analysis, and the two image
         * info strings sit at the top level. Functions are parsed in a fixed order. Any call can
         * throw JSONException for a required key, which stops every later function and the info
         * reads but leaves earlier ones applied.
         */
        public void getUploadValues(JSONObject jsonObject) throws JSONException {
            JSONObject jsonAnalysis = jsonObject.getJSONObject("analysis");
            // comp_result is handled here too, so the detail gets its own compositeScore, skinAge
            // and skinRanking independent of the composite's copy.
            parseFunctionJSONObject(jsonAnalysis, "comp_result");
            parseFunctionJSONObject(jsonAnalysis, "pores");
            parseFunctionJSONObject(jsonAnalysis, "black_head");
            parseFunctionJSONObject(jsonAnalysis, "red");
            parseFunctionJSONObject(jsonAnalysis, "spot");
            parseFunctionJSONObject(jsonAnalysis, "wrinkle");
            parseFunctionJSONObject(jsonAnalysis, "brown");
            parseFunctionJSONObject(jsonAnalysis, "nasolabial_fold");
            parseFunctionJSONObject(jsonAnalysis, "panda_eye");
            parseFunctionJSONObject(jsonAnalysis, "acne");
            parseFunctionJSONObject(jsonAnalysis, "eye_bags");
            parseFunctionJSONObject(jsonAnalysis, "skin_color");
            // Both info keys are optional; when absent, the fields keep their earlier values.
            if (jsonObject.has("img1_info")) {
                setImg1Info(jsonObject.getString("img1_info"));
            }
            if (jsonObject.has("img2_info")) {
                setImg2Info(jsonObject.getString("img2_info"));
            }
        }

        /**
         * Parses one function's block from the analysis object into this detail, mirroring score
         * pairs into the outer composite. The common keys score, rate, level, roi_pos and
         * score_show are read once with defaults. Each case then reads its own required keys, and
         * a missing one throws JSONException after some setters have already run.
         */
        private void parseFunctionJSONObject(JSONObject jsonObject, String function) throws JSONException {
            LogUtil.e(TAG, "parseFunctionJSONObject() enter " + " " + function);
            // A missing block or a JSON null is skipped, so that function's fields keep their
            // previous values rather than being reset.
            if (!jsonObject.has(function) || jsonObject.isNull(function)) {
                return;
            }
            JSONObject json = jsonObject.getJSONObject(function);
            LogUtil.e(TAG, "parseFunctionJSONObject() enter json = " + json.toString());
            // Defaults when a key is absent: score and scoreShow 1, rate 0, level 0, roiPos null.
            // For example, {"score":80,"rate":0.25} gives score 80, scoreShow 1, rate 0.25f and
            // level 0.
            int score = 1;
            if (json.has("score")) {
                score = json.getInt("score");
            }
            float rate = 0;
            if (json.has("rate")) {
                rate = (float) json.getDouble("rate");
            }
            int level = 0;
            if (json.has("level")) {
                level = json.getInt("level");
            }
            String roiPos = null;
            if (json.has("roi_pos")) {
                roiPos = json.getString("roi_pos");
            }
            int scoreShow = 1;
            if (json.has("score_show")) {
                scoreShow = json.getInt("score_show");
            }
            String imgBgId;
            String imgResultId;
            // Only the listed names do anything; an unmatched function name falls through the
            // switch after the common reads and changes nothing.
            switch (function) {
                // Uses score and the required age key. The ranking is fixed at -1, and rate, level
                // and roi_pos are ignored.
                case "comp_result": {
                    setCompositeScore(score);
                    setSkinRanking(-1);
                    setSkinAge(json.getInt("age"));
                    break;
                }

                // Stores level, score and scoreShow, mirrors scoreShow and score into the
                // composite's plain and Real fields, then reads the required num and fm keys.
                case "pores": {
                    setPoresLevel(level);
                    setPoresScore(score);
                    setPoresScoreShow(scoreShow);
                    // Resolves to the outer UploadDataBean's composite. parseAnalysisResultJson
                    // creates it before this runs; the null check covers a direct call to
                    // getUploadValues when none exists.
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setPoresScore(scoreShow);
                        compositeBean.setPoresScoreReal(score);
                    }
                    setPoresRate(rate);
                    setPoresRanking(-1);
                    setPoresRoiPos(roiPos);
                    setPoresNum(json.getInt("num"));
                    setPoresClarityFm((float) json.getDouble("fm"));

                    // Image ids come from CommonUtil.getResultPicCacheKey, given the outer
                    // getUserId(), this detail's timeStamp and a per-function index, and are then
                    // passed through FileUtil.getFileName. Pores uses 6 for the background and 0
                    // for the result.
                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 0));
                    setPoresImgBgId(imgBgId);
                    setPoresImgResultId(imgResultId);
                    break;
                }
                // Same pattern as pores, with num and fm required, background index 7 and result
                // index 1.
                case "black_head": {
                    setBlackHeadScore(score);
                    setBlackHeadScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setBlackHeadScore(scoreShow);
                        compositeBean.setBlackHeadScoreReal(score);
                    }
                    setBlackHeadLevel(level);
                    setBlackHeadRate(rate);
                    setBlackHeadRanking(-1);
                    setBlackHeadRoiPos(roiPos);
                    setBlackHeadNum(json.getInt("num"));
                    setBlackHeadClarityFm((float) json.getDouble("fm"));

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 1));
                    setBlackHeadImgBgId(imgBgId);
                    setBlackHeadImgResultId(imgResultId);
                    break;
                }

                // Requires sign_idx and sign_area_ratio in addition to the common keys. Background
                // index 7, result index 2.
                case "red": {
                    setRedScore(score);
                    setRedScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setRedScore(scoreShow);
                        compositeBean.setRedScoreReal(score);
                    }
                    setRedLevel(level);
                    setRedRate(rate);
                    setRedRanking(-1);
                    setRedRoiPos(roiPos);
                    setRedSignIdx(json.getInt("sign_idx"));
                    setRedSignAreaRatio(json.getString("sign_area_ratio"));

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 2));
                    setRedImgBgId(imgBgId);
                    setRedImgResultId(imgResultId);
                    break;
                }

                // sign_idx is optional here, so a block without it keeps the previous spotSignIdx.
                // Background index 7, result index 5.
                case "spot": {
                    setSpotScore(score);
                    setSpotScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setSpotScore(scoreShow);
                        compositeBean.setSpotScoreReal(score);
                    }
                    setSpotLevel(level);
                    setSpotRate(rate);
                    setSpotRanking(-1);
                    setSpotRoiPos(roiPos);
                    if (json.has("sign_idx")) {
                        setSpotSignIdx(json.getInt("sign_idx"));
                    }

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 5));
                    setSpotImgBgId(imgBgId);
                    setSpotImgResultId(imgResultId);
                    break;
                }

                // Requires the eye and forehead score and show keys, num and fm. The eye and
                // forehead plain and show values come from separate keys rather than from the
                // common score pair. Background index 6, result index 4.
                case "wrinkle": {
                    setWrinkleScore(score);
                    setWrinkleScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setWrinkleScore(scoreShow);
                        compositeBean.setWrinkleScoreReal(score);
                    }
                    setWrinkleLevel(level);
                    setWrinkleRate(rate);
                    setWrinkleRanking(-1);
                    setWrinkleRoiPos(roiPos);
                    setWrinkleScoreEye(json.getInt("score_eye"));
                    setWrinkleScoreForehead(json.getInt("score_forehead"));
                    setWrinkleScoreEyeShow(json.getInt("score_eye_show"));
                    setWrinkleScoreForeheadShow(json.getInt("score_forehead_show"));
                    setWrinkleNum(json.getInt("num"));
                    setWrinkleClarityFm((float) json.getDouble("fm"));

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 4));
                    setWrinkleImgBgId(imgBgId);
                    setWrinkleImgResultId(imgResultId);
                    break;
                }

                // The detail keeps score in brownScore and has no show field, while the
                // composite's brownScore gets scoreShow. With score 70 and score_show 85, the
                // detail holds 70 and the composite 85. Requires sign_idx; background index 7,
                // result index 3.
                case "brown": {
                    setBrownScore(score);
                    CompositeBean compositeBean = getComposite();
                    if (compositeBean != null) {
                        compositeBean.setBrownScore(scoreShow);
                    }
                    setBrownLevel(level);
                    setBrownRate(rate);
                    setBrownRanking(-1);
                    setBrownRoiPos(roiPos);
                    setBrownSignIdx(json.getInt("sign_idx"));

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 7));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 3));
                    setBrownImgBgId(imgBgId);
                    setBrownImgResultId(imgResultId);
                    break;
                }
                // Requires num and the left and right score and show keys; roi_pos stays the
                // common optional key. Background index 6, result index 8.
                case "nasolabial_fold": {
                    setNasolabialFoldScore(score);
                    setNasolabialFoldScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                    if (compositeBean != null) {
                        compositeBean.setNasolabialScore(scoreShow);
                        compositeBean.setNasolabialScoreReal(score);
                    }

                    setNasolabialFoldLevel(level);
                    setNasolabialFoldRate(rate);
                    setNasolabialFoldRanking(-1);
                    setNasolabialFoldNum(json.getInt("num"));
                    setNasolabialFoldScoreLeft(json.getInt("score_left"));
                    setNasolabialFoldScoreLeftShow(json.getInt("score_left_show"));
                    setNasolabialFoldScoreRight(json.getInt("score_right"));
                    setNasolabialFoldScoreRightShow(json.getInt("score_right_show"));
                    setNasolabialFoldRoiPos(roiPos);

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 8));
                    setNasolabialFoldImgBgId(imgBgId);
                    setNasolabialFoldImgResultId(imgResultId);
                    break;
                }
                // Reads left and right levels instead of level, and requires the six struct,
                // vessel and pigment keys plus area_rate and depth. Background index 6, result
                // index 9.
                case "panda_eye": {
                    setPandaScore(score);
                    setPandaScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                    if (compositeBean != null) {
                        compositeBean.setPandaScore(scoreShow);
                        compositeBean.setPandaScoreReal(score);
                    }

                    setPandaLevelRight(json.getInt("level_right"));
                    setPandaLevelLeft(json.getInt("level_left"));
                    setPandaRate(rate);
                    setPandaRanking(-1);
                    setPandaTypeStructLeft(json.getInt("type_struct_left"));
                    setPandaTypeStructRight(json.getInt("type_struct_right"));
                    setPandaTypeVesselLeft(json.getInt("type_vessel_left"));
                    setPandaTypeVesselRight(json.getInt("type_vessel_right"));
                    setPandaTypePigmentLeft(json.getInt("type_pigment_left"));
                    setPandaTypePigmentRight(json.getInt("type_pigment_right"));
                    // The two log lines read area_rate and depth before the setters do, so a
                    // missing key throws from the log call itself.
                    LogUtil.e(TAG, "getValues  setPandaAreaRate  " + json.getDouble("area_rate"));
                    LogUtil.e(TAG, "getValues  setPandaDepth  " + json.getDouble("depth"));
                    setPandaAreaRate((float) json.getDouble("area_rate"));
                    setPandaDepth((float) json.getDouble("depth"));
                    setPandaRoiPos(roiPos);

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 6));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(UploadDataBean.this.getUserId(), timeStamp, 9));
                    setPandaImgBgId(imgBgId);
                    setPandaImgResultId(imgResultId);
                    break;
                }
                // Requires num, print_num and print_rate in addition to the common keys.
                // Background index 7, result index 14.
                case "acne": {
                    setAcneScore(score);
                    setAcneScoreShow(scoreShow);
                    CompositeBean compositeBean = getComposite();
                    LogUtil.e(TAG, "parseFunctionJSONObject: score_show = " + score);
                    if (compositeBean != null) {
                        compositeBean.setAcneScore(scoreShow);
                        compositeBean.setAcneScoreReal(score);
                    }
                    setAcneNum(json.getInt("num"));
                    setAcneRate(rate);
                    setAcneLevel(level);
                    setAcneRanking(-1);
                    setAcnePrintNum(json.getInt("print_num"));
                    setAcnePrintRate((float) json.getDouble("print_rate"));

                    // The unqualified getUserId() resolves to DetailBean's own getter. These keys
                    // therefore use the userId field set by setUserInfo, rather than the
                    // PreferenceUtil value the earlier cases reach through UploadDataBean.this.
                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 7));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 14));
                    setAcneImgBgId(imgBgId);
                    setAcneImgResultId(imgResultId);
                    break;
                }
                // Stores the common score pair but not the common level or rate; the left and
                // right level, rate and score keys are required. The composite is not updated
                // here. As with acne, the keys use DetailBean's own userId; background index 6,
                // result index 15.
                case "eye_bags": {
                    setEyeBagsScore(score);
                    setEyeBagsScoreShow(scoreShow);
                    setEyeBagsRanking(-1);
                    setEyeBagsLevelLeft(json.getInt("level_left"));
                    setEyeBagsLevelRight(json.getInt("level_right"));
                    setEyeBagsRateLeft(json.getInt("rate_left"));
                    setEyeBagsRateRight(json.getInt("rate_right"));
                    setEyeBagsScoreLeft(json.getInt("score_left"));
                    setEyeBagsScoreRight(json.getInt("score_right"));

                    imgBgId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 6));
                    imgResultId = FileUtil.getFileName(CommonUtil.getResultPicCacheKey(getUserId(), timeStamp, 15));
                    setEyeBagsImgBgId(imgBgId);
                    setEyeBagsImgResultId(imgResultId);
                    break;
                }
                // Reads only its six required keys. The common score, rate and level values are
                // ignored, and no image ids or composite fields are set.
                case "skin_color": {
                    setLevelColor(json.getInt("level_color"));
                    setColorType(json.getInt("image_type"));
                    setColorSkinB((float) json.getDouble("skinb"));
                    setColorIta((float) json.getDouble("ita"));
                    setLevelHue(json.getInt("level_hue"));
                    setParaHue((float) json.getDouble("para_hue"));

                    break;
                }
            }
        }

        /**
         * Loads the detail from the cursor's current row. For most score pairs, the Show field
         * always gets the _show column. The plain field gets the unsuffixed column when
         * isForUpload is false and the _show column when it is true, so an upload copy carries
         * display values in both fields. Brown has one column and is copied as is.
         */
        public void getValues(Cursor c, boolean isForUpload) {
            LogUtil.e(TAG, "getValues(upload c) upload = " + isForUpload);
            // Every named column must be in the cursor's projection, since getColumnIndex returns
            // -1 for a name it does not find.
            setTimeStamp(c.getLong(c.getColumnIndex("timestamp")));
            setUserId(c.getString(c.getColumnIndex("user_id")));
            setCompositeScore(c.getInt(c.getColumnIndex("composite_score")));
            setSkinRanking(c.getInt(c.getColumnIndex("skin_ranking")));
            setSkinSensitivity(c.getInt(c.getColumnIndex("skin_sensitivity")));
            setSkinType(c.getInt(c.getColumnIndex("skin_type")));
            setSkinAge(c.getInt(c.getColumnIndex("skin_age")));
            // Example: with pores_score 63 and pores_score_show 78, isForUpload true gives
            // poresScore 78 and poresScoreShow 78, while false gives 63 and 78.
            int showScore = c.getInt(c.getColumnIndex("pores_score_show"));
            LogUtil.e(TAG, "getValues(Cursor c) show = " + showScore);
            setPoresScoreShow(showScore);
            setPoresScore(c.getInt(c.getColumnIndex((!isForUpload) ? "pores_score" : "pores_score_show")));
            setPoresRate(c.getFloat(c.getColumnIndex("pores_rate")));
            setPoresNum(c.getInt(c.getColumnIndex("pores_num")));
            setPoresLevel(c.getInt(c.getColumnIndex("pores_level")));
            setPoresRanking(c.getInt(c.getColumnIndex("pores_ranking")));
            setPoresRoiPos(c.getString(c.getColumnIndex("pores_roi_pos")));
            setPoresClarityFm(c.getFloat(c.getColumnIndex("pores_clarity_fm")));
            setPoresImgResultId(c.getString(c.getColumnIndex("pores_img_result_id")));
            setPoresImgBgId(c.getString(c.getColumnIndex("pores_img_bg_id")));

            // Black head follows the same split as pores, with its remaining columns copied one to
            // one.
            setBlackHeadScoreShow(c.getInt(c.getColumnIndex("black_head_score_show")));
            setBlackHeadScore(c.getInt(c.getColumnIndex((!isForUpload) ? "black_head_score" : "black_head_score_show")));
            setBlackHeadRate(c.getFloat(c.getColumnIndex("black_head_rate")));
            setBlackHeadNum(c.getInt(c.getColumnIndex("black_head_num")));
            setBlackHeadLevel(c.getInt(c.getColumnIndex("black_head_level")));
            setBlackHeadRanking(c.getInt(c.getColumnIndex("black_head_ranking")));
            setBlackHeadRoiPos(c.getString(c.getColumnIndex("black_head_roi_pos")));
            setBlackHeadClarityFm(c.getFloat(c.getColumnIndex("black_head_clarity_fm")));
            setBlackHeadImgResultId(c.getString(c.getColumnIndex("black_head_img_result_id")));
            setBlackHeadImgBgId(c.getString(c.getColumnIndex("black_head_img_bg_id")));

            // Red follows the same split; the rate, level, ranking, region and sign columns are
            // copied one to one.
            setRedScoreShow(c.getInt(c.getColumnIndex("red_score_show")));
            setRedScore(c.getInt(c.getColumnIndex((!isForUpload) ? "red_score" : "red_score_show")));
            setRedRate(c.getFloat(c.getColumnIndex("red_rate")));
            setRedLevel(c.getInt(c.getColumnIndex("red_level")));
            setRedRanking(c.getInt(c.getColumnIndex("red_ranking")));
            setRedRoiPos(c.getString(c.getColumnIndex("red_roi_pos")));
            setRedSignIdx(c.getInt(c.getColumnIndex("red_sign_idx")));
            setRedSignAreaRatio(c.getString(c.getColumnIndex("red_sign_area_ratio")));
            // red_img_bg_id feeds redImgResultId and red_img_result_id feeds redImgBgId, matching
            // the way putValues writes them. Changing one method without the other would swap the
            // two ids after a save and load.
            setRedImgResultId(c.getString(c.getColumnIndex("red_img_bg_id")));
            setRedImgBgId(c.getString(c.getColumnIndex("red_img_result_id")));

            // Spot follows the same split as red.
            setSpotScoreShow(c.getInt(c.getColumnIndex("spot_score_show")));
            setSpotScore(c.getInt(c.getColumnIndex((!isForUpload) ? "spot_score" : "spot_score_show")));
            setSpotRate(c.getFloat(c.getColumnIndex("spot_rate")));
            setSpotLevel(c.getInt(c.getColumnIndex("spot_level")));
            setSpotRanking(c.getInt(c.getColumnIndex("spot_ranking")));
            setSpotRoiPos(c.getString(c.getColumnIndex("spot_roi_pos")));
            setSpotSignIdx(c.getInt(c.getColumnIndex("spot_sign_idx")));
            // Same crossed pairing as red, mirrored in putValues for the spot image ids; both
            // methods must change together.
            setSpotImgResultId(c.getString(c.getColumnIndex("spot_img_bg_id")));
            setSpotImgBgId(c.getString(c.getColumnIndex("spot_img_result_id")));

            // Wrinkle applies the split to its main score and also to the eye and forehead scores
            // below.
            setWrinkleScoreShow(c.getInt(c.getColumnIndex("wrinkle_score_show")));
            setWrinkleScore(c.getInt(c.getColumnIndex((!isForUpload) ? "wrinkle_score" : "wrinkle_score_show")));
            // Eye and forehead scores follow the same choice with the condition written the other
            // way round: true picks the _show column.
            setWrinkleScoreEye(c.getInt(c.getColumnIndex((isForUpload) ? "wrinkle_score_eye_show" : "wrinkle_score_eye")));
            setWrinkleScoreEyeShow(c.getInt(c.getColumnIndex("wrinkle_score_eye_show")));
            setWrinkleScoreForehead(c.getInt(c.getColumnIndex((isForUpload) ? "wrinkle_score_forehead_show" : "wrinkle_score_forehead")));
            setWrinkleScoreForeheadShow(c.getInt(c.getColumnIndex("wrinkle_score_forehead_show")));
            setWrinkleRate(c.getFloat(c.getColumnIndex("wrinkle_rate")));
            setWrinkleNum(c.getInt(c.getColumnIndex("wrinkle_num")));
            setWrinkleLevel(c.getInt(c.getColumnIndex("wrinkle_level")));
            setWrinkleRanking(c.getInt(c.getColumnIndex("wrinkle_ranking")));
            setWrinkleRoiPos(c.getString(c.getColumnIndex("wrinkle_roi_pos")));
            setWrinkleClarityFm(c.getFloat(c.getColumnIndex("wrinkle_clarity_fm")));
            setWrinkleImgResultId(c.getString(c.getColumnIndex("wrinkle_img_result_id")));
            setWrinkleImgBgId(c.getString(c.getColumnIndex("wrinkle_img_bg_id")));

            // Brown has no show column, so isForUpload does not affect it.
            setBrownScore(c.getInt(c.getColumnIndex("brown_score")));
            setBrownRate(c.getFloat(c.getColumnIndex("brown_rate")));
            setBrownLevel(c.getInt(c.getColumnIndex("brown_level")));
            setBrownRanking(c.getInt(c.getColumnIndex("brown_ranking")));
            setBrownRoiPos(c.getString(c.getColumnIndex("brown_roi_pos")));
            setBrownSignIdx(c.getInt(c.getColumnIndex("brown_sign_idx")));
            setBrownImgResultId(c.getString(c.getColumnIndex("brown_img_result_id")));
            setBrownImgBgId(c.getString(c.getColumnIndex("brown_img_bg_id")));

            // Goes through the logging setter, so each load writes img1_info to the log.
            setImg1Info(c.getString(c.getColumnIndex("img1_info")));
            setImg2Info(c.getString(c.getColumnIndex("img2_info")));
            // The sub_id column feeds userSubId, which getUserSubId later returns.
            setUserSubId(c.getString(c.getColumnIndex("sub_id")));

            // Only num and level use a single underscore; every other nasolabial column is spelled
            // nasolabial_fold__.
            setNasolabialFoldNum(c.getInt(c.getColumnIndex("nasolabial_fold_num")));
            setNasolabialFoldLevel(c.getInt(c.getColumnIndex("nasolabial_fold_level")));
            setNasolabialFoldRate(c.getFloat(c.getColumnIndex("nasolabial_fold__rate")));
            // Same choice as the other pairs: true reads nasolabial_fold__score_show and false
            // reads nasolabial_fold__score.
            int nasolabialFoldScore = isForUpload ? c.getInt(c.getColumnIndex("nasolabial_fold__score_show"))
                    : c.getInt(c.getColumnIndex("nasolabial_fold__score"));
            setNasolabialFoldScore(nasolabialFoldScore);
            // Read only for the log line; the stored score comes from nasolabialFoldScore above.
            int value = c.getInt(c.getColumnIndex("nasolabial_fold__score"));
            LogUtil.i(TAG, "getValues: value = " + value);

            setNasolabialFoldScoreShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_show")));
            setNasolabialFoldRanking(c.getInt(c.getColumnIndex("nasolabial_fold__ranking")));
            setNasolabialFoldScoreLeft(c.getInt(c.getColumnIndex("nasolabial_fold__score_left")));
            setNasolabialFoldScoreRight(c.getInt(c.getColumnIndex("nasolabial_fold__score_right")));
            setNasolabialFoldScoreLeftShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_left_show")));
            setNasolabialFoldScoreRightShow(c.getInt(c.getColumnIndex("nasolabial_fold__score_right_show")));
            setNasolabialFoldRoiPos(c.getString(c.getColumnIndex("nasolabial_fold__roi_pos")));
            setNasolabialFoldImgBgId(c.getString(c.getColumnIndex("nasolabial_fold__img_bg_id")));
            setNasolabialFoldImgResultId(c.getString(c.getColumnIndex("nasolabial_fold__img_result_id")));

            LogUtil.i(TAG, "getValues:  = 黑眼圈");
            // The panda columns use the same names that putValues writes, including
            // panda_img_result_id, which differs from the JSON key.
            setPandaAreaRate(c.getFloat(c.getColumnIndex("panda_area_rate")));
            LogUtil.i(TAG, "getValues: setPandaAreaRate = " + c.getFloat(c.getColumnIndex("panda_area_rate")));
            setPandaLevelLeft(c.getInt(c.getColumnIndex("panda_level_left")));
            LogUtil.i(TAG, "getValues: setPandaLevelLeft = " + c.getInt(c.getColumnIndex("panda_level_left")));
            setPandaLevelRight(c.getInt(c.getColumnIndex("panda_level_right")));
            LogUtil.i(TAG, "getValues: setPandaLevelRight = " + c.getInt(c.getColumnIndex("panda_level_right")));
            // The column index is chosen first from isForUpload and read once; the log below
            // always re-reads panda_score.
            int pandaScore = c.getInt(isForUpload ? c.getColumnIndex("panda_score_show")
                    : c.getColumnIndex("panda_score"));
            setPandaScore(pandaScore);
            LogUtil.i(TAG, "getValues: setPandaScore = " + c.getInt(c.getColumnIndex("panda_score")));

            setPandaScoreShow(c.getInt(c.getColumnIndex("panda_score_show")));
            setPandaTypePigmentLeft(c.getInt(c.getColumnIndex("panda_type_pigment_left")));
            setPandaTypePigmentRight(c.getInt(c.getColumnIndex("panda_type_pigment_right")));
            setPandaTypeStructLeft(c.getInt(c.getColumnIndex("panda_type_struct_left")));
            setPandaTypeStructRight(c.getInt(c.getColumnIndex("panda_type_struct_right")));
            setPandaTypeVesselLeft(c.getInt(c.getColumnIndex("panda_type_vessel_left")));
            setPandaTypeVesselRight(c.getInt(c.getColumnIndex("panda_type_vessel_right")));
            setPandaImgBgId(c.getString(c.getColumnIndex("panda_img_bg_id")));
            setPandaImgResultId(c.getString(c.getColumnIndex("panda_img_result_id")));
            setPandaDepth(c.getFloat(c.getColumnIndex("panda_depth")));
            LogUtil.i(TAG, "getValues: setPandaDepth = " + c.getFloat(c.getColumnIndex("panda_depth")));
            setPandaRate(c.getFloat(c.getColumnIndex("panda_rate")));
            setPandaRoiPos(c.getString(c.getColumnIndex("panda_roi_pos")));
            setPandaRanking(c.getInt(c.getColumnIndex("panda_ranking")));

            // make_ups is read once for the log and again for the setter; both reads see the same
            // row.
            int makeUps = c.getInt(c.getColumnIndex("make_ups"));
            LogUtil.e(TAG, "setMakeup(upload c) upload = " + makeUps);
            setMakeup(c.getInt(c.getColumnIndex("make_ups")));

            // The acne detail columns are copied one to one before the score pair is resolved.
            setAcneLevel(c.getInt(c.getColumnIndex("acne_level")));
            setAcneRate(c.getFloat(c.getColumnIndex("acne_rate")));
            setAcneRanking(c.getInt(c.getColumnIndex("acne_ranking")));
            setAcneImgBgId(c.getString(c.getColumnIndex("acne_img_bg_id")));
            setAcneImgResultId(c.getString(c.getColumnIndex("acne_img_result_id")));
            setAcneNum(c.getInt(c.getColumnIndex("acne_num")));
            setAcnePrintNum(c.getInt(c.getColumnIndex("acne_print_num")));
            setAcnePrintRate(c.getFloat(c.getColumnIndex("acne_print_rate")));

            // Same selection as the other pairs: true reads acne_score_show and false reads
            // acne_score.
            int acne = c.getInt(isForUpload ? c.getColumnIndex("acne_score_show") :
                    c.getColumnIndex("acne_score"));
            setAcneScore(acne);
            setAcneScoreShow(c.getInt(c.getColumnIndex("acne_score_show")));

            setEyeBagsRanking(c.getInt(c.getColumnIndex("eye_bags_ranking")));
            // The same isForUpload choice applies to the main eye-bag score; the left and right
            // values are copied one to one.
            setEyeBagsScore(c.getInt(c.getColumnIndex(isForUpload ? "eye_bags_score_show" : "eye_bags_score")));
            setEyeBagsScoreShow(c.getInt(c.getColumnIndex("eye_bags_score_show")));
            setEyeBagsScoreLeft(c.getInt(c.getColumnIndex("eye_bags_score_left")));
            setEyeBagsScoreRight(c.getInt(c.getColumnIndex("eye_bags_score_right")));
            setEyeBagsLevelLeft(c.getInt(c.getColumnIndex("eye_bags_level_left")));
            setEyeBagsLevelRight(c.getInt(c.getColumnIndex("eye_bags_level_right")));
            setEyeBagsRateLeft(c.getInt(c.getColumnIndex("eye_bags_rate_left")));
            setEyeBagsRateRight(c.getInt(c.getColumnIndex("eye_bags_rate_right")));
            setEyeBagsImgBgId(c.getString(c.getColumnIndex("eye_bags_img_bg_id")));
            setEyeBagsImgResultId(c.getString(c.getColumnIndex("eye_bags_img_result_id")));

            // Colour columns map to differently named fields: color_level to levelColor and
            // color_hue to levelHue. The double columns are narrowed to float.
            setLevelColor(c.getInt(c.getColumnIndex("color_level")));
            setColorType(c.getInt(c.getColumnIndex("color_type")));
            setColorIta((float) c.getDouble(c.getColumnIndex("color_ita")));
            setColorSkinB((float) c.getDouble(c.getColumnIndex("color_skinb")));
            setParaHue((float) c.getDouble(c.getColumnIndex("para_hue")));
            setLevelHue(c.getInt(c.getColumnIndex("color_hue")));

        }

        /**
         * Adds every persisted detail field to the given ContentValues under its column name,
         * replacing any entry already stored under the same key. Both members of each score pair
         * are written, so a row saved here and read back by getValues with isForUpload false maps
         * to the same score fields.
         */
        public void putValues(ContentValues cv) {

            // The makeup field is stored as make_ups, the column both cursor readers use.
            cv.put("make_ups", makeup);
            cv.put("timestamp", timeStamp);
            cv.put("user_id", userId);
            cv.put("composite_score", compositeScore);
            cv.put("skin_ranking", skinRanking);
            cv.put("skin_age", skinAge);
            cv.put("skin_sensitivity", skinSensitivity);
            cv.put("skin_type", skinType);
            // The plain field goes to the unsuffixed column and the Show field to the _show
            // column; getValues reverses this mapping.
            cv.put("pores_score", poresScore);
            LogUtil.e(TAG, "putValues(ContentValues values) getPoresScoreShow = " + poresScoreShow);
            cv.put("pores_score_show", poresScoreShow);
            cv.put("pores_rate", poresRate);
            cv.put("pores_num", poresNum);
            cv.put("pores_level", poresLevel);
            cv.put("pores_ranking", poresRanking);
            cv.put("pores_roi_pos", poresRoiPos);
            cv.put("pores_clarity_fm", poresClarityFm);
            cv.put("pores_img_result_id", poresImgResultId);
            cv.put("pores_img_bg_id", poresImgBgId);
            cv.put("black_head_score", blackHeadScore);
            cv.put("black_head_score_show", blackHeadScoreShow);
            cv.put("black_head_rate", blackHeadRate);
            cv.put("black_head_num", blackHeadNum);
            cv.put("black_head_level", blackHeadLevel);
            cv.put("black_head_ranking", blackHeadRanking);
            cv.put("black_head_roi_pos", blackHeadRoiPos);
            cv.put("black_head_clarity_fm", blackHeadClarityFm);
            cv.put("black_head_img_result_id", blackHeadImgResultId);
            cv.put("black_head_img_bg_id", blackHeadImgBgId);
            cv.put("red_score_show", redScoreShow);
            cv.put("red_score", redScore);
            cv.put("red_rate", redRate);
            cv.put("red_level", redLevel);
            cv.put("red_ranking", redRanking);
            cv.put("red_roi_pos", redRoiPos);
            cv.put("red_sign_idx", redSignIdx);
            cv.put("red_sign_area_ratio", redSignAreaRatio);
            // Crossed on purpose relative to the field names, matching the reads in getValues; the
            // two methods must stay in step.
            cv.put("red_img_bg_id", redImgResultId);
            cv.put("red_img_result_id", redImgBgId);
            cv.put("spot_score_show", spotScoreShow);
            cv.put("spot_score", spotScore);
            cv.put("spot_rate", spotRate);
            cv.put("spot_level", spotLevel);
            cv.put("spot_ranking", spotRanking);
            cv.put("spot_roi_pos", spotRoiPos);
            cv.put("spot_sign_idx", spotSignIdx);
            // Same crossed pairing as red, matching getValues for spot.
            cv.put("spot_img_bg_id", spotImgResultId);
            cv.put("spot_img_result_id", spotImgBgId);
            cv.put("wrinkle_score", wrinkleScore);
            cv.put("wrinkle_score_show", wrinkleScoreShow);
            cv.put("wrinkle_score_eye", wrinkleScoreEye);
            cv.put("wrinkle_score_eye_show", wrinkleScoreEyeShow);
            cv.put("wrinkle_score_forehead", wrinkleScoreForehead);
            cv.put("wrinkle_score_forehead_show", wrinkleScoreForeheadShow);
            cv.put("wrinkle_rate", wrinkleRate);
            cv.put("wrinkle_num", wrinkleNum);
            cv.put("wrinkle_level", wrinkleLevel);
            cv.put("wrinkle_ranking", wrinkleRanking);
            cv.put("wrinkle_roi_pos", wrinkleRoiPos);
            cv.put("wrinkle_clarity_fm", wrinkleClarityFm);
            cv.put("wrinkle_img_result_id", wrinkleImgResultId);
            cv.put("wrinkle_img_bg_id", wrinkleImgBgId);
            cv.put("brown_score", brownScore);
            cv.put("brown_rate", brownRate);
            cv.put("brown_level", brownLevel);
            cv.put("brown_ranking", brownRanking);
            cv.put("brown_roi_pos", brownRoiPos);
            cv.put("brown_sign_idx", brownSignIdx);
            cv.put("brown_img_result_id", brownImgResultId);
            cv.put("brown_img_bg_id", brownImgBgId);
            cv.put("img1_info", img1Info);
            cv.put("img2_info", img2Info);
            cv.put("sub_id", userSubId);
            // Every row built here is marked with is_upload 0, whatever state the record had
            // before.
            cv.put("is_upload", 0);

            // Level and num use nasolabial_fold_ with one underscore, and the rest use
            // nasolabial_fold__, matching the reads in getValues.
            cv.put("nasolabial_fold_level", nasolabialFoldLevel);
            cv.put("nasolabial_fold_num", nasolabialFoldNum);
            cv.put("nasolabial_fold__rate", nasolabialFoldRate);
            cv.put("nasolabial_fold__ranking", nasolabialFoldRanking);
            cv.put("nasolabial_fold__roi_pos", nasolabialFoldRoiPos);
            cv.put("nasolabial_fold__img_bg_id", nasolabialFoldImgBgId);
            cv.put("nasolabial_fold__img_result_id", nasolabialFoldImgResultId);

            cv.put("nasolabial_fold__score", nasolabialFoldScore);
            cv.put("nasolabial_fold__score_show", nasolabialFoldScoreShow);
            cv.put("nasolabial_fold__score_left", nasolabialFoldScoreLeft);
            cv.put("nasolabial_fold__score_right", nasolabialFoldScoreRight);
            cv.put("nasolabial_fold__score_left_show", nasolabialFoldScoreLeftShow);
            cv.put("nasolabial_fold__score_right_show", nasolabialFoldScoreRightShow);

            // Panda columns match the getValues reads one to one, including the left and right
            // type values.
            cv.put("panda_area_rate", pandaAreaRate);
            cv.put("panda_level_left", pandaLevelLeft);
            cv.put("panda_level_right", pandaLevelRight);
            cv.put("panda_ranking", pandaRanking);
            cv.put("panda_rate", pandaRate);
            cv.put("panda_roi_pos", pandaRoiPos);
            cv.put("panda_score", pandaScore);
            cv.put("panda_score_show", pandaScoreShow);
            cv.put("panda_type_pigment_left", pandaTypePigmentLeft);
            cv.put("panda_type_pigment_right", pandaTypePigmentRight);
            cv.put("panda_type_struct_left", pandaTypeStructLeft);
            cv.put("panda_type_struct_right", pandaTypeStructRight);
            cv.put("panda_type_vessel_left", pandaTypeVesselLeft);
            cv.put("panda_type_vessel_right", pandaTypeVesselRight);
            cv.put("panda_img_bg_id", pandaImgBgId);
            cv.put("panda_img_result_id", pandaImgResultId);
            cv.put("panda_depth", pandaDepth);

            // The acne score pair and detail columns use the same names getValues and
            // CompositeBean.getValuesShow read.
            cv.put("acne_score", acneScore);
            cv.put("acne_score_show", acneScoreShow);
            cv.put("acne_img_bg_id", acneImgBgId);
            cv.put("acne_img_result_id", acneImgResultId);
            cv.put("acne_level", acneLevel);
            cv.put("acne_num", acneNum);
            cv.put("acne_print_num", acnePrintNum);
            cv.put("acne_ranking", acneRanking);
            cv.put("acne_rate", acneRate);
            cv.put("acne_print_rate", acnePrintRate);

            // Eye-bag values are written under the columns that both cursor readers use.
            cv.put("eye_bags_score", eyeBagsScore);
            cv.put("eye_bags_score_show", eyeBagsScoreShow);
            cv.put("eye_bags_score_left", eyeBagsScoreLeft);
            cv.put("eye_bags_score_right", eyeBagsScoreRight);
            cv.put("eye_bags_level_left", eyeBagsLevelLeft);
            cv.put("eye_bags_level_right", eyeBagsLevelRight);
            cv.put("eye_bags_rate_left", eyeBagsRateLeft);
            cv.put("eye_bags_rate_right", eyeBagsRateRight);
            cv.put("eye_bags_img_bg_id", eyeBagsImgBgId);
            cv.put("eye_bags_img_result_id", eyeBagsImgResultId);
            cv.put("eye_bags_ranking", eyeBagsRanking);

            // Colour fields go to color_hue, para_hue, color_level, color_type, color_skinb and
            // color_ita, the same names the cursor readers use.
            cv.put("color_hue", levelHue);
            cv.put("para_hue", paraHue);
            cv.put("color_level", levelColor);
            cv.put("color_type", colorType);
            cv.put("color_skinb", colorSkinB);
            cv.put("color_ita", colorIta);
        }

        @Override
        public String toString() {
            return "DetailBean{" +
                    "blackHeadClarityFm=" + blackHeadClarityFm +
                    ", blackHeadImgBgId='" + blackHeadImgBgId + '\'' +
                    ", blackHeadImgResultId='" + blackHeadImgResultId + '\'' +
                    ", blackHeadLevel=" + blackHeadLevel +
                    ", blackHeadNum=" + blackHeadNum +
                    ", blackHeadRanking=" + blackHeadRanking +
                    ", blackHeadRate=" + blackHeadRate +
                    ", blackHeadRoiPos='" + blackHeadRoiPos + '\'' +
                    ", blackHeadScore=" + blackHeadScore +
                    ", blackHeadScoreShow=" + blackHeadScoreShow +
                    ", brownImgBgId='" + brownImgBgId + '\'' +
                    ", brownImgResultId='" + brownImgResultId + '\'' +
                    ", brownLevel=" + brownLevel +
                    ", brownRanking=" + brownRanking +
                    ", brownRate=" + brownRate +
                    ", brownRoiPos='" + brownRoiPos + '\'' +
                    ", brownScore=" + brownScore +
                    ", brownSignIdx=" + brownSignIdx +
                    ", bucketname='" + bucketname + '\'' +
                    ", compositeScore=" + compositeScore +
                    ", poresClarityFm=" + poresClarityFm +
                    ", poresImgBgId='" + poresImgBgId + '\'' +
                    ", poresImgResultId='" + poresImgResultId + '\'' +
                    ", poresLevel=" + poresLevel +
                    ", poresNum=" + poresNum +
                    ", poresRanking=" + poresRanking +
                    ", poresRate=" + poresRate +
                    ", poresRoiPos='" + poresRoiPos + '\'' +
                    ", poresScore=" + poresScore +
                    ", poresScoreShow=" + poresScoreShow +
                    ", redImgBgId='" + redImgBgId + '\'' +
                    ", redImgResultId='" + redImgResultId + '\'' +
                    ", redLevel=" + redLevel +
                    ", redRanking=" + redRanking +
                    ", redRate=" + redRate +
                    ", redRoiPos='" + redRoiPos + '\'' +
                    ", redScore=" + redScore +
                    ", redScoreShow=" + redScoreShow +
                    ", redSignAreaRatio='" + redSignAreaRatio + '\'' +
                    ", redSignIdx=" + redSignIdx +
                    ", skinRanking=" + skinRanking +
                    ", skinSensitivity=" + skinSensitivity +
                    ", skinType=" + skinType +
                    ", spotImgBgId='" + spotImgBgId + '\'' +
                    ", spotImgResultId='" + spotImgResultId + '\'' +
                    ", spotLevel=" + spotLevel +
                    ", spotRanking=" + spotRanking +
                    ", spotRate=" + spotRate +
                    ", spotRoiPos='" + spotRoiPos + '\'' +
                    ", spotScore=" + spotScore +
                    ", spotScoreShow=" + spotScoreShow +
                    ", spotSignIdx=" + spotSignIdx +
                    ", timeStamp=" + timeStamp +
                    ", userId='" + userId + '\'' +
                    ", wrinkleClarityFm=" + wrinkleClarityFm +
                    ", wrinkleImgBgId='" + wrinkleImgBgId + '\'' +
                    ", wrinkleImgResultId='" + wrinkleImgResultId + '\'' +
                    ", wrinkleLevel=" + wrinkleLevel +
                    ", wrinkleNum=" + wrinkleNum +
                    ", wrinkleRanking=" + wrinkleRanking +
                    ", wrinkleRate=" + wrinkleRate +
                    ", wrinkleRoiPos='" + wrinkleRoiPos + '\'' +
                    ", wrinkleScore=" + wrinkleScore +
                    ", wrinkleScoreShow=" + wrinkleScoreShow +
                    ", wrinkleScoreEye=" + wrinkleScoreEye +
                    ", wrinkleScoreForehead=" + wrinkleScoreForehead +
                    ", wrinkleScoreEyeShow=" + wrinkleScoreEyeShow +
                    ", wrinkleScoreForeheadShow=" + wrinkleScoreForeheadShow +
                    ", nasolabial_level=" + nasolabialFoldLevel +
                    ", nasolabial_img_bg_id='" + nasolabialFoldImgBgId + '\'' +
                    ", nasolabial_img_result_id='" + nasolabialFoldImgResultId + '\'' +
                    ", nasolabial_num=" + nasolabialFoldNum +
                    ", nasolabial_rate=" + nasolabialFoldRate +
                    ", nasolabial_ranking=" + nasolabialFoldRanking +
                    ", nasolabialScore=" + nasolabialFoldScore +
                    ", nasolabial_roi_pos='" + nasolabialFoldRoiPos + '\'' +
                    ", nasolabial_score_show=" + nasolabialFoldScoreShow +
                    ", nasolabial_score_left=" + nasolabialFoldScoreLeft +
                    ", nasolabial_score_right=" + nasolabialFoldScoreRight +
                    ", nasolabial_score_left_show=" + nasolabialFoldScoreLeftShow +
                    ", nasolabial_score_right_show=" + nasolabialFoldScoreRightShow +
                    ", pandaAreaRate=" + pandaAreaRate +
                    ", pandaImgResultId='" + pandaImgResultId + '\'' +
                    ", pandaImgBgId='" + pandaImgBgId + '\'' +
                    ", pandaLevelLeft=" + pandaLevelLeft +
                    ", pandaDepth=" + pandaDepth +
                    ", pandaLevelRight=" + pandaLevelRight +
                    ", pandaRanking=" + pandaRanking +
                    ", pandaRate=" + pandaRate +
                    ", pandaRoiPos='" + pandaRoiPos + '\'' +
                    ", pandaScore=" + pandaScore +
                    ", pandaScoreShow=" + pandaScoreShow +
                    ", pandaTypePigmentLeft=" + pandaTypePigmentLeft +
                    ", pandaTypePigmentRight=" + pandaTypePigmentRight +
                    ", pandaTypeStructLeft=" + pandaTypeStructLeft +
                    ", pandaTypeStructRight=" + pandaTypeStructRight +
                    ", pandaTypeVesselLeft=" + pandaTypeVesselLeft +
                    ", pandaTypeVesselRight=" + pandaTypeVesselRight +
                    ", acneNum=" + acneNum +
                    ", acneImgResultId='" + acneImgResultId + '\'' +
                    ", acneImgBgId='" + acneImgBgId + '\'' +
                    ", acneRate=" + acneRate +
                    ", acnePrintNum=" + acnePrintNum +
                    ", acnePrintRate=" + acnePrintRate +
                    ", acneScore=" + acneScore +
                    ", acneScoreShow=" + acneScoreShow +
                    ", acneRanking=" + acneRanking +
                    ", skinAge=" + skinAge +
                    ", img1Info='" + img1Info + '\'' +
                    ", img2Info='" + img2Info + '\'' +
                    ", userSubid='" + userSubId + '\'' +
                    '}';
        }
    }
}
