/*
 * Holds a composite score and ranking plus a score and ranking for each skin category: pores,
 * blackheads, wrinkles, red marks, spots, brown patches, nasolabial folds, panda, eye bags and
 * acne marks. It is plain storage with no parsing or validation, and no logic links the fields, so
 * the composite is never derived from the category values here. Every field is an int that starts
 * at 0, unlike the -1 defaults of the detection beans.
 */
package com.huawei.ai.model.bean;

/**
 * Only the default constructor exists, so a new instance reports 0 for every score and ranking
 * until the setters run.
 */
public class ScoreBean {
    /**
     * 综合分数
     */
    private int compScore;

    /**
     * 综合排名
     */
    private int compRanking;

    /**
     * 毛孔分数
     */
    private int poreScore;

    /**
     * 毛孔排名
     */
    private int poreRanking;

    /**
     * 黑头分数
     */
    private int blackScore;

    /**
     * 黑头排名
     */
    private int blackRanking;

    /**
     * 皱纹分数
     */
    private int wrinkleScore;

    /**
     * 皱纹排名
     */
    private int wrinkleRanking;

    /**
     * 红色印记分数
     */
    private int redScore;

    /**
     * 红色印记排名
     */
    private int redRanking;

    /**
     * 色斑分数
     */
    private int spotScore;

    /**
     * 色斑排名
     */
    private int spotRanking;

    /**
     * 黄褐斑分数
     */
    private int brownScore;

    /**
     * 黄褐斑排名
     */
    private int brownRanking;

    /**
     * 法令纹分数
     */
    private int nasolabialScore;

    /**
     * 法令纹排名
     */
    private int nasolabialRanking;

    /**
     * panda分数
     */
    private int pandaScore;

    /**
     * panda排名
     */
    private int pandaRanking;

    /**
     * 眼袋分数
     */
    private int eyeBagsScore;

    /**
     * 眼袋排名
     */
    private int eyeBagsRanking;

    /**
     * 痘痕分数
     */
    private int acneScore;

    /**
     * 痘痕排名
     */
    private int acneRanking;

    /**
     * Returns the last stored value; nothing in this class computes it from the category scores.
     */
    public int getCompScore() {
        return compScore;
    }

    /**
     * Accepts any int, negatives included; no range is enforced.
     */
    public void setCompScore(int compScore) {
        this.compScore = compScore;
    }

    /**
     * A ranking is stored apart from its score, so setting one never changes the other.
     */
    public int getCompRanking() {
        return compRanking;
    }

    public void setCompRanking(int compRanking) {
        this.compRanking = compRanking;
    }

    public int getPoreScore() {
        return poreScore;
    }

    public void setPoreScore(int poreScore) {
        this.poreScore = poreScore;
    }

    public int getPoreRanking() {
        return poreRanking;
    }

    public void setPoreRanking(int poreRanking) {
        this.poreRanking = poreRanking;
    }

    public int getBlackScore() {
        return blackScore;
    }

    public void setBlackScore(int blackScore) {
        this.blackScore = blackScore;
    }

    public int getBlackRanking() {
        return blackRanking;
    }

    public void setBlackRanking(int blackRanking) {
        this.blackRanking = blackRanking;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getWrinkleRanking() {
        return wrinkleRanking;
    }

    public void setWrinkleRanking(int wrinkleRanking) {
        this.wrinkleRanking = wrinkleRanking;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getRedRanking() {
        return redRanking;
    }

    public void setRedRanking(int redRanking) {
        this.redRanking = redRanking;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public int getSpotRanking() {
        return spotRanking;
    }

    public void setSpotRanking(int spotRanking) {
        this.spotRanking = spotRanking;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getBrownRanking() {
        return brownRanking;
    }

    public void setBrownRanking(int brownRanking) {
        this.brownRanking = brownRanking;
    }

    public int getNasolabialScore() {
        return nasolabialScore;
    }

    public void setNasolabialScore(int nasolabialScore) {
        this.nasolabialScore = nasolabialScore;
    }

    public int getNasolabialRanking() {
        return nasolabialRanking;
    }

    public void setNasolabialRanking(int nasolabialRanking) {
        this.nasolabialRanking = nasolabialRanking;
    }

    /**
     * The panda pair follows the same rules as the other categories: 0 by default, and any value
     * is accepted as given.
     */
    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public int getPandaRanking() {
        return pandaRanking;
    }

    public void setPandaRanking(int pandaRanking) {
        this.pandaRanking = pandaRanking;
    }

    public int getEyeBagsScore() {
        return eyeBagsScore;
    }

    public void setEyeBagsScore(int eyeBagsScore) {
        this.eyeBagsScore = eyeBagsScore;
    }

    public int getAcneScore() {
        return acneScore;
    }

    public void setAcneScore(int acneScore) {
        this.acneScore = acneScore;
    }

    public int getAcneRanking() {
        return acneRanking;
    }

    public void setAcneRanking(int acneRanking) {
        this.acneRanking = acneRanking;
    }

    /**
     * Like every field here, this reads 0 until setEyeBagsRanking is called.
     */
    public int getEyeBagsRanking() {
        return eyeBagsRanking;
    }

    public void setEyeBagsRanking(int eyeBagsRanking) {
        this.eyeBagsRanking = eyeBagsRanking;
    }
}
