/*
 * Holds the account owner's profile in two forms that share one set of names. Gson reads and
 * writes the cloud record through the SerializedName keys. putValues and getValues move the same
 * fields to and from a user_info_table row under identical column names. formatBirthday normalises
 * a birthday string before it is kept. SubUserInfoBean copies the owner's fields from here as
 * sub-user "0".
 */
package com.huawei.fairy.history.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The owner's account: the cloud's user record (Gson names) and a row of user_info_table (the
 * same names as columns). is_new_create and is_modify are set by HistoryDetectionDataManager.
 */
public class UserAccount {
    /**
     * timestamp is a long both in JSON and in the row; putValues writes it with put(long) and
     * getValues reads it with getLong.
     */
    @SerializedName("timestamp")
    @Expose
    private long timestamp;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_nick_name")
    @Expose
    private String userNickName;
    @SerializedName("head_img")
    @Expose
    private String headImg;
    @SerializedName("gender")
    @Expose
    private int gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("locationnum")
    @Expose
    private String locationNum;
    @SerializedName("score")
    @Expose
    private int score;
    @SerializedName("latest_score")
    @Expose
    private int latestScore;
    @SerializedName("bucketname")
    @Expose
    private String bucketName;
    @SerializedName("skin_sensitivity")
    @Expose
    private int skinSensitivity;
    @SerializedName("skin_color")
    @Expose
    private int skinColor;
    @SerializedName("accept_push_message")
    @Expose
    private int acceptPushMessage;
    @SerializedName("account_type")
    @Expose
    private int accountType;
    @SerializedName("skin_type")
    @Expose
    private int skinType;

    /**
     * Values of one user_info_table row.
     */
    public ContentValues putValues() {
        // Every field becomes a column, including those without getters here (location, score,
        // bucket name and others), so a row written from a cloud record keeps all of them.
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("user_id", userId);
        values.put("user_nick_name", userNickName);
        values.put("head_img", headImg);
        values.put("gender", gender);
        values.put("birthday", birthday);
        values.put("location", location);
        values.put("locationnum", locationNum);
        values.put("score", score);
        values.put("latest_score", latestScore);
        values.put("bucketname", bucketName);
        values.put("skin_sensitivity", skinSensitivity);
        values.put("skin_color", skinColor);
        values.put("accept_push_message", acceptPushMessage);
        values.put("account_type", accountType);
        values.put("skin_type", skinType);
        return values;
    }

    /**
     * Fills the account from the current row of a user_info_table cursor.
     */
    public void getValues(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, so the query must select all
        // sixteen columns named below.
        timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        userId = cursor.getString(cursor.getColumnIndex("user_id"));
        userNickName = cursor.getString(cursor.getColumnIndex("user_nick_name"));
        headImg = cursor.getString(cursor.getColumnIndex("head_img"));
        gender = cursor.getInt(cursor.getColumnIndex("gender"));
        birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        location = cursor.getString(cursor.getColumnIndex("location"));
        locationNum = cursor.getString(cursor.getColumnIndex("locationnum"));
        score = cursor.getInt(cursor.getColumnIndex("score"));
        latestScore = cursor.getInt(cursor.getColumnIndex("latest_score"));
        bucketName = cursor.getString(cursor.getColumnIndex("bucketname"));
        skinSensitivity = cursor.getInt(cursor.getColumnIndex("skin_sensitivity"));
        skinColor = cursor.getInt(cursor.getColumnIndex("skin_color"));
        acceptPushMessage = cursor.getInt(cursor.getColumnIndex("accept_push_message"));
        accountType = cursor.getInt(cursor.getColumnIndex("account_type"));
        skinType = cursor.getInt(cursor.getColumnIndex("skin_type"));
    }

    /**
     * Stores a birthday given as yyyyMMdd or yyyy-MM-dd in the yyyy-MM-dd form the app reads.
     */
    public void formatBirthday(String birthdayStr) {
        // Exactly eight digits are split at 0-4, 4-6 and 6-end, so "19900102" becomes
        // "1990-01-02". Anything else is stored unchanged, such as "1990-01-02", a seven-digit
        // "1990012" or null.
        if (birthdayStr != null && birthdayStr.matches("\\d{8}")) {
            birthday = birthdayStr.substring(0, 4) + "-" + birthdayStr.substring(4, 6) + "-"
                + birthdayStr.substring(6);
        } else {
            birthday = birthdayStr;
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only userId, gender and acceptPushMessage can be set from outside; every other field is
     * filled by Gson or by getValues.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getHeadImg() {
        return headImg;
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

    public int getSkinType() {
        return skinType;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAcceptPushMessage() {
        return acceptPushMessage;
    }

    public void setAcceptPushMessage(int acceptPushMessage) {
        this.acceptPushMessage = acceptPushMessage;
    }

    @Override
    public String toString() {
        // Lists only user id, gender, birthday, skin type and sensitivity; nick name, head image,
        // location and the scores are left out of the text.
        return "UserAccount{userId=" + userId + ", gender=" + gender + ", birthday=" + birthday
            + ", skinType=" + skinType + ", skinSensitivity=" + skinSensitivity + "}";
    }
}
