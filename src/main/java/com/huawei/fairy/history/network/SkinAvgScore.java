/*
 * Holds one set of averaged skin-analysis scores that Gson reads from JSON. There is one int field
 * per score category, each with a plain getter and setter. Each @SerializedName gives the
 * snake_case JSON key that fills its field, so the Java name does not have to match the key.
 * @Expose marks every field for inclusion when the Gson instance handles only exposed fields. No
 * method does more than read or write its own field, and nothing is checked or derived.
 */
package com.huawei.fairy.history.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances reflectively, and a key missing from the JSON leaves its field at 0, so a
 * 0 here cannot be told apart from an absent average.
 */
public class SkinAvgScore {
    @SerializedName("score_composite_avg")
    @Expose
    private int scoreCompositeAvg;
    @SerializedName("score_pores_avg")
    @Expose
    private int scorePoresAvg;
    @SerializedName("score_black_head_avg")
    @Expose
    private int scoreBlackHeadAvg;
    @SerializedName("score_wrinkle_avg")
    @Expose
    private int scoreWrinkleAvg;
    @SerializedName("score_red_avg")
    @Expose
    private int scoreRedAvg;
    @SerializedName("score_spot_avg")
    @Expose
    private int scoreSpotAvg;
    @SerializedName("score_brown_avg")
    @Expose
    private int scoreBrownAvg;
    /**
     * The JSON key is score_nasolabial_avg while the field and accessors say NasolabialFold;
     * renaming the field is harmless only while this annotation keeps that key.
     */
    @SerializedName("score_nasolabial_avg")
    @Expose
    private int scoreNasolabialFoldAvg;
    @SerializedName("score_panda_avg")
    @Expose
    private int scorePandaAvg;
    /**
     * The key keeps the score_ prefix but the field, getter and setter do not, so search by the
     * JSON key when tracing where this value comes from.
     */
    @SerializedName("score_eye_bags_avg")
    @Expose
    private int eyeBagsAvg;
    @SerializedName("score_acne_avg")
    @Expose
    private int scoreAcneAvg;

    public int getScoreCompositeAvg() {
        return scoreCompositeAvg;
    }

    public void setScoreCompositeAvg(int scoreCompositeAvg) {
        this.scoreCompositeAvg = scoreCompositeAvg;
    }

    public int getScorePoresAvg() {
        return scorePoresAvg;
    }

    public void setScorePoresAvg(int scorePoresAvg) {
        this.scorePoresAvg = scorePoresAvg;
    }

    public int getScoreBlackHeadAvg() {
        return scoreBlackHeadAvg;
    }

    public void setScoreBlackHeadAvg(int scoreBlackHeadAvg) {
        this.scoreBlackHeadAvg = scoreBlackHeadAvg;
    }

    public int getScoreWrinkleAvg() {
        return scoreWrinkleAvg;
    }

    public void setScoreWrinkleAvg(int scoreWrinkleAvg) {
        this.scoreWrinkleAvg = scoreWrinkleAvg;
    }

    public int getScoreRedAvg() {
        return scoreRedAvg;
    }

    public void setScoreRedAvg(int scoreRedAvg) {
        this.scoreRedAvg = scoreRedAvg;
    }

    public int getScoreSpotAvg() {
        return scoreSpotAvg;
    }

    public void setScoreSpotAvg(int scoreSpotAvg) {
        this.scoreSpotAvg = scoreSpotAvg;
    }

    public int getScoreBrownAvg() {
        return scoreBrownAvg;
    }

    public void setScoreBrownAvg(int scoreBrownAvg) {
        this.scoreBrownAvg = scoreBrownAvg;
    }

    public int getScoreNasolabialFoldAvg() {
        return scoreNasolabialFoldAvg;
    }

    public void setScoreNasolabialFoldAvg(int scoreNasolabialFoldAvg) {
        this.scoreNasolabialFoldAvg = scoreNasolabialFoldAvg;
    }

    public int getScorePandaAvg() {
        return scorePandaAvg;
    }

    public void setScorePandaAvg(int scorePandaAvg) {
        this.scorePandaAvg = scorePandaAvg;
    }

    public int getEyeBagsAvg() {
        return eyeBagsAvg;
    }

    public void setEyeBagsAvg(int eyeBagsAvg) {
        this.eyeBagsAvg = eyeBagsAvg;
    }

    public int getScoreAcneAvg() {
        return scoreAcneAvg;
    }

    public void setScoreAcneAvg(int scoreAcneAvg) {
        this.scoreAcneAvg = scoreAcneAvg;
    }
}
