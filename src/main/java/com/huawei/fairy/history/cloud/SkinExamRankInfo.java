/*
 * Carries ranking scores, one composite and ten for individual skin measures, as a Gson data
 * object. Each field is marked @Expose and named for JSON with @SerializedName. It is therefore
 * read and written even when Gson is set to skip unexposed fields, and the snake_case keys map
 * onto the camelCase fields. The class has only plain getters and setters and keeps no rule
 * linking the scores.
 */
package com.huawei.fairy.history.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A key missing from the JSON leaves its field at the int default of zero, which looks the same as
 * a real score of zero.
 */
public class SkinExamRankInfo {

    /**
     * 综合排名得分
     */
    @Expose
    @SerializedName("ranking_composite")
    private int rankingComposite;

    /**
     * 毛孔排名得分
     */
    @Expose
    @SerializedName("ranking_pores")
    private int rankingPores;

    /**
     * 黑头排名得分
     */
    @Expose
    @SerializedName("ranking_black_head")
    private int rankingBlackHead;

    /**
     * 皱纹排名得分
     */
    @Expose
    @SerializedName("ranking_wrinkle")
    private int rankingWrinkle;

    /**
     * 红区排名得分
     */
    @Expose
    @SerializedName("ranking_red")
    private int rankingRed;

    /**
     * 斑排名得分
     */
    @Expose
    @SerializedName("ranking_spot")
    private int rankingSpot;

    /**
     * 棕区排名得分
     */
    @Expose
    @SerializedName("ranking_brown")
    private int rankingBrown;

    /**
     * 黑眼圈排名得分
     */
    @Expose
    @SerializedName("ranking_panda")
    private int rankingPanda;

    /**
     * 痘痘排名得分
     */
    @Expose
    @SerializedName("ranking_acne")
    private int rankingAcne;

    /**
     * 眼袋排名得分
     */
    @Expose
    @SerializedName("ranking_eye_bags")
    private int rankingEyeBags;

    /**
     * 法令纹排名得分
     */
    @Expose
    @SerializedName("ranking_nasolabial")
    private int rankingNasolabialFold;

    /**
     * Each setter stores the value as given; no range is enforced, so negative or oversized scores
     * pass straight through to serialization.
     */
    public void setRankingComposite(int rankingComposite) {
        this.rankingComposite = rankingComposite;
    }

    public int getRankingComposite() {
        return rankingComposite;
    }

    public void setRankingPores(int rankingPores) {
        this.rankingPores = rankingPores;
    }

    public int getRankingPores() {
        return rankingPores;
    }

    public void setRankingBlackHead(int rankingBlackHead) {
        this.rankingBlackHead = rankingBlackHead;
    }

    public int getRankingBlackHead() {
        return rankingBlackHead;
    }

    public void setRankingWrinkle(int rankingWrinkle) {
        this.rankingWrinkle = rankingWrinkle;
    }

    public int getRankingWrinkle() {
        return rankingWrinkle;
    }

    public void setRankingRed(int rankingRed) {
        this.rankingRed = rankingRed;
    }

    public int getRankingRed() {
        return rankingRed;
    }

    public void setRankingSpot(int rankingSpot) {
        this.rankingSpot = rankingSpot;
    }

    public int getRankingSpot() {
        return rankingSpot;
    }

    public void setRankingBrown(int rankingBrown) {
        this.rankingBrown = rankingBrown;
    }

    public int getRankingBrown() {
        return rankingBrown;
    }

    /**
     * This field's JSON key is ranking_nasolabial, shorter than the field name. Renaming the field
     * keeps the key, but editing the annotation changes the wire format.
     */
    public int getRankingNasolabialFold() {
        return rankingNasolabialFold;
    }

    public void setRankingNasolabialFold(int rankingNasolabialFold) {
        this.rankingNasolabialFold = rankingNasolabialFold;
    }

    public int getRankingPanda() {
        return rankingPanda;
    }

    public void setRankingPanda(int rankingPanda) {
        this.rankingPanda = rankingPanda;
    }

    public int getRankingAcne() {
        return rankingAcne;
    }

    public void setRankingAcne(int rankingAcne) {
        this.rankingAcne = rankingAcne;
    }

    public int getRankingEyeBags() {
        return rankingEyeBags;
    }

    public void setRankingEyeBags(int rankingEyeBags) {
        this.rankingEyeBags = rankingEyeBags;
    }

}
