/*
 * The caller fills this through setters, and Gson turns it into JSON under the keys named in
 * SerializedName. There are no getters, so the serializer is its only reader. Each setter just
 * stores its value with no range check, so any score is sent as given.
 */
package com.huawei.ai.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * Query of the ranking of one result among the results of people of the same age group and
 * gender: the result's scores and the person's birthday and gender.
 */
public class RankingQueryInfo {
    @SerializedName("user_id")
    private String userId;

    @SerializedName("birthday")
    private String birthday;

    /**
     * The caller chooses the int values for gender; an unset gender stays 0 and is sent as 0.
     */
    @SerializedName("gender")
    private int gender;

    /**
     * Each score field is an int that stays 0 until its setter runs, so a score the caller forgets
     * is sent as 0 rather than left out.
     */
    @SerializedName("composite_score")
    private int compositeScore;

    @SerializedName("black_head_score")
    private int blackHeadScore;

    @SerializedName("pores_score")
    private int poresScore;

    @SerializedName("red_score")
    private int redScore;

    @SerializedName("wrinkle_score")
    private int wrinkleScore;

    /**
     * The Java name differs from the key: nasolabialFoldScore is sent as nasolabial_score, so
     * renaming the field does not change the JSON.
     */
    @SerializedName("nasolabial_score")
    private int nasolabialFoldScore;

    @SerializedName("panda_score")
    private int pandaScore;

    @SerializedName("spot_score")
    private int spotScore;

    @SerializedName("acne_score")
    private int acneScore;

    @SerializedName("eye_bags_score")
    private int eyeBagsScore;

    @SerializedName("brown_score")
    private int brownScore;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public void setBlackHeadScore(int blackHeadScore) {
        this.blackHeadScore = blackHeadScore;
    }

    public void setPoresScore(int poresScore) {
        this.poresScore = poresScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public void setNasolabialFoldScore(int nasolabialFoldScore) {
        this.nasolabialFoldScore = nasolabialFoldScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public void setAcneScore(int acneScore) {
        this.acneScore = acneScore;
    }

    public void setEyeBagsScore(int eyeBagsScore) {
        this.eyeBagsScore = eyeBagsScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }
}
