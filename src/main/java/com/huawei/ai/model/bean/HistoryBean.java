/*
 * Flattens one stored result and its optional picture measures into a single object, so Gson can
 * write a list of these with the keys given by @SerializedName. setValue copies each score and
 * colour value from a CompositeBean. Only when a GetHistoryImgBean is given does it also copy the
 * pore, blackhead and panda measures and the two picture arrays, which parseArray turns from JSON
 * text into float arrays. Getters cover only the timestamp, skin age, colour values and picture
 * arrays; the other fields have no getter here.
 */
package com.huawei.ai.model.bean;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One result as the history calibration (HistorMonitor) reads it: time, scores, skin colour and
 * the picture measures. A list of these, the current result first, goes to the native library as
 * JSON.
 */
public class HistoryBean {
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("composite_score")
    private int compositeScore;
    @SerializedName("skin_age")
    private int skinAge;
    @SerializedName("pores_score")
    private int poresScore;
    @SerializedName("black_head_score")
    private int blackHeadScore;
    @SerializedName("red_score")
    private int redScore;
    @SerializedName("spot_score")
    private int spotScore;
    @SerializedName("wrinkle_score")
    private int wrinkleScore;
    @SerializedName("wrinkle_score_eye")
    private int wrinkleScoreEye;
    @SerializedName("wrinkle_score_forehead")
    private int wrinkleScoreForehead;
    @SerializedName("nasolabial_score")
    private int nasolabialScore;
    @SerializedName("panda_score")
    private int pandaScore;
    @SerializedName("acne_score")
    private int acneScore;
    @SerializedName("eye_bags_score")
    private int eyeBagsScore;
    @SerializedName("level_color")
    private int levelColor;
    @SerializedName("color_type")
    private int colorType;
    @SerializedName("level_hue")
    private int levelHue;
    @SerializedName("para_hue")
    private float paraHue;
    @SerializedName("color_ita")
    private float colorIta;
    @SerializedName("color_skinb")
    private float colorSkinB;
    @SerializedName("pore_number")
    private int poreNumber;
    @SerializedName("pore_area")
    private float poreArea;
    @SerializedName("black_head_number")
    private int blackHeadNumber;
    @SerializedName("black_head_area")
    private float blackHeadArea;
    @SerializedName("panda_depth")
    private float pandaDepth;
    @SerializedName("panda_area")
    private float pandaArea;
    @SerializedName("img1_info")
    private float[] img1Info;
    @SerializedName("img2_info")
    private float[] img2Info;

    /**
     * The bean argument must not be null, since its getters are called without a check. Calling
     * this again with a null imgBean keeps the picture values of the earlier call, because nothing
     * clears them.
     */
    public void setValue(CompositeBean bean, GetHistoryImgBean imgBean) {
        timeStamp = bean.getTimeStamp();
        compositeScore = bean.getCompositeScore();
        skinAge = bean.getSkinAge();
        poresScore = bean.getPoresScore();
        blackHeadScore = bean.getBlackheadScore();
        redScore = bean.getRedScore();
        spotScore = bean.getSpotScore();
        wrinkleScore = bean.getWrinkleScore();
        wrinkleScoreEye = bean.getWrinkleEyesScore();
        wrinkleScoreForehead = bean.getWrinkleForeheadScore();
        nasolabialScore = bean.getNasolabialScore();
        pandaScore = bean.getPandaScore();
        acneScore = bean.getAcneScore();
        eyeBagsScore = bean.getEyeBagsScore();
        levelColor = bean.getLevelColor();
        colorType = bean.getColorType();
        levelHue = bean.getLevelHue();
        paraHue = bean.getParaHue();
        colorIta = bean.getColorIta();
        colorSkinB = bean.getColorSkinB();
        // Without a picture record the picture fields keep their defaults: 0 for the counts, areas
        // and depth, and null for the two arrays.
        if (imgBean != null) {
            poreNumber = imgBean.getPoreNumber();
            poreArea = imgBean.getPoreArea();
            blackHeadNumber = imgBean.getBlackheadNumber();
            blackHeadArea = imgBean.getBlackheadArea();
            pandaDepth = imgBean.getPandaDepth();
            pandaArea = imgBean.getPandaArea();
            // Each picture info arrives as JSON text such as "[0.5,1,2]" and becomes the float
            // array {0.5f, 1.0f, 2.0f}; text that does not parse gives null instead.
            img1Info = parseArray(imgBean.getImg1Info());
            img2Info = parseArray(imgBean.getImg2Info());
        }
    }

    /**
     * The numbers of a JSON array text; null when there is none or it is not an array of numbers.
     */
    private static float[] parseArray(String text) {
        // The literal text "null" counts as no value, so a value that was written as JSON null
        // gives null here rather than a parse error.
        if (text == null || text.isEmpty() || "null".equals(text)) {
            return null;
        }
        try {
            // Text that is not an array, such as "{}", throws JSONException, which the catch below
            // turns into null.
            JSONArray array = new JSONArray(text);
            float[] values = new float[array.length()];
            for (int i = 0; i < values.length; i++) {
                // getDouble also converts numeric strings, so ["1.5"] gives 1.5f. An element such
                // as "a" or null throws, and then the whole result is null rather than a partly
                // filled array.
                values[i] = (float) array.getDouble(i);
            }
            return values;
        } catch (JSONException e) {
            return null;
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getSkinAge() {
        return skinAge;
    }

    public int getLevelColor() {
        return levelColor;
    }

    public int getColorType() {
        return colorType;
    }

    public int getLevelHue() {
        return levelHue;
    }

    public float getParaHue() {
        return paraHue;
    }

    public float getColorIta() {
        return colorIta;
    }

    public float getColorSkinB() {
        return colorSkinB;
    }

    /**
     * Returns the held array itself, so changes the caller makes to it show in this bean as well.
     */
    public float[] getImg1Info() {
        return img1Info;
    }

    public float[] getImg2Info() {
        return img2Info;
    }
}
