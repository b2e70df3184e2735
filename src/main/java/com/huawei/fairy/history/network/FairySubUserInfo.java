/*
 * Gson model of one sub-user record exchanged with the cloud. SubUserInfoBean fills it through the
 * setters for upload and reads a received record through the getters. Each field's SerializedName
 * is its JSON key, so renaming a Java field leaves the wire format alone, but editing an
 * annotation changes the key sent and expected.
 */
package com.huawei.fairy.history.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-user (family member) as the cloud keeps it. The JSON names are those of
 * SkinDetectionDataContract.SubUserItemName.
 */
public class FairySubUserInfo {
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * The JSON key is user_subid, while the local table names the same value sub_id.
     */
    @SerializedName("user_subid")
    @Expose
    private String userSubId;
    @SerializedName("user_nick_name")
    @Expose
    private String userNickName;
    @SerializedName("head_img")
    @Expose
    private String headImg;
    /**
     * bucketName has only a getter, as do topScore and skinExamSum, so they get values only when
     * Gson reads a received record.
     */
    @SerializedName("bucketname")
    @Expose
    private String bucketName;
    @SerializedName("gender")
    @Expose
    private int gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("skin_type")
    @Expose
    private int skinType;
    @SerializedName("skin_sensitivity")
    @Expose
    private int skinSensitivity;
    @SerializedName("skin_color")
    @Expose
    private int skinColor;
    @SerializedName("top_score")
    @Expose
    private int topScore;
    @SerializedName("skin_exam_sum")
    @Expose
    private int skinExamSum;
    /**
     * registerStamp and lastUpdateStamp have setters but no getters, so the app writes them and
     * Gson sends them, but no caller reads them.
     */
    @SerializedName("register_stamp")
    @Expose
    private long registerStamp;
    @SerializedName("lastupdate_stamp")
    @Expose
    private long lastUpdateStamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSubId() {
        return userSubId;
    }

    public void setUserSubId(String userSubId) {
        this.userSubId = userSubId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBucketName() {
        return bucketName;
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

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public int getSkinColor() {
        return skinColor;
    }

    public void setSkinColor(int skinColor) {
        this.skinColor = skinColor;
    }

    public int getTopScore() {
        return topScore;
    }

    public int getSkinExamSum() {
        return skinExamSum;
    }

    public void setRegisterStamp(long registerStamp) {
        this.registerStamp = registerStamp;
    }

    public void setLastUpdateStamp(long lastUpdateStamp) {
        this.lastUpdateStamp = lastUpdateStamp;
    }
}
