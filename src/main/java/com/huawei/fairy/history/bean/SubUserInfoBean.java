/*
 * Moves one person's profile between three forms. It reads and writes a sub_user_info_table row
 * through putValues and getValues. It takes the owner's UserAccount or a cloud FairySubUserInfo
 * through the two convert methods. It builds a new FairySubUserInfo for upload through
 * convert2UploadBean. The same nine fields serve each direction, so a field added here needs its
 * column, its cursor read and its place in both conversions.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.UserAccount;

/**
 * One person of an account: a row of sub_user_info_table. Sub id "0" is the account owner, other
 * ids are family members. The row's timestamp is left to the table's default.
 */
public class SubUserInfoBean {
    private String userId;
    private String userSubid;
    private String userNickName;
    private int gender;
    private String birthday;
    private int skinSensitivity;
    private int skinColor;
    private int skinType;
    private String imgId;

    /**
     * The column names must match those read in getValues, so a row written here reads back into
     * the same fields.
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("sub_id", userSubid);
        values.put("user_nick_name", userNickName);
        values.put("gender", gender);
        values.put("birthday", birthday);
        values.put("skin_sensitivity", skinSensitivity);
        values.put("skin_color", skinColor);
        values.put("skin_type", skinType);
        values.put("img_id", imgId);
        return values;
    }

    /**
     * Fills the bean from the current row of a sub_user_info_table cursor.
     */
    public void getValues(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor lacks, so the query behind this cursor
        // must select all nine columns.
        userId = cursor.getString(cursor.getColumnIndex("user_id"));
        userSubid = cursor.getString(cursor.getColumnIndex("sub_id"));
        userNickName = cursor.getString(cursor.getColumnIndex("user_nick_name"));
        gender = cursor.getInt(cursor.getColumnIndex("gender"));
        birthday = cursor.getString(cursor.getColumnIndex("birthday"));
        skinSensitivity = cursor.getInt(cursor.getColumnIndex("skin_sensitivity"));
        skinColor = cursor.getInt(cursor.getColumnIndex("skin_color"));
        skinType = cursor.getInt(cursor.getColumnIndex("skin_type"));
        imgId = cursor.getString(cursor.getColumnIndex("img_id"));
    }

    /**
     * The account owner as sub-user "0".
     */
    public void convertUserAccount2SubUserInfo(UserAccount account) {
        userId = account.getUserId();
        // UserAccount carries no sub id, so "0" is set here to mark the owner's row apart from
        // family rows under the same user_id.
        userSubid = "0";
        userNickName = account.getUserNickName();
        gender = account.getGender();
        birthday = account.getBirthday();
        skinSensitivity = account.getSkinSensitivity();
        skinType = account.getSkinType();
        imgId = account.getHeadImg();
    }

    public void convert2SubUserInfo(FairySubUserInfo info) {
        userId = info.getUserId();
        // The sub id is taken from the cloud record as it is, so a family member keeps the id the
        // cloud gave it.
        userSubid = info.getUserSubId();
        userNickName = info.getUserNickName();
        gender = info.getGender();
        birthday = info.getBirthday();
        skinSensitivity = info.getSkinSensitivity();
        skinColor = info.getSkinColor();
        skinType = info.getSkinType();
        // The cloud's head_img value is kept as imgId, which putValues writes to the img_id
        // column.
        imgId = info.getHeadImg();
    }

    /**
     * Builds a fresh FairySubUserInfo on each call; its bucket name, top score, exam count and
     * stamps stay at Java defaults (null or 0) because this bean has no such fields.
     */
    public FairySubUserInfo convert2UploadBean() {
        FairySubUserInfo info = new FairySubUserInfo();
        info.setUserId(userId);
        info.setUserSubId(userSubid);
        info.setUserNickName(userNickName);
        info.setGender(gender);
        info.setBirthday(birthday);
        info.setSkinSensitivity(skinSensitivity);
        info.setSkinColor(skinColor);
        info.setSkinType(skinType);
        info.setHeadImg(imgId);
        return info;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSubid() {
        return userSubid;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public int getGender() {
        return gender;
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

    public String getImgId() {
        return imgId;
    }

    /**
     * imgId is the only field with a setter; every other field changes only through getValues or
     * the two convert methods.
     */
    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
