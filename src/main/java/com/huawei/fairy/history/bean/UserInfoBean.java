/*
 * Holds one user's profile and skin settings and maps part of it to and from a database row.
 * putValues writes seven fields into ContentValues under fixed column names, and getValues reads
 * the same seven columns back from a cursor. A save and reload therefore returns only timestamp,
 * user ID, sex, age, skin sensitivity, skin type and location. The head image path and bitmap,
 * display name, birthday parts and account type live only in memory and keep whatever values were
 * set.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class UserInfoBean {
    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 用户的ID
     */
    private String userID;

    /**
     * 用户上输入的位置信息
     */
    private String location;

    /**
     * 用户头像路径
     */
    private String headImgPath;

    /**
     * 用户头像
     */
    private Bitmap headBitmap;

    /**
     * 用户昵称
     */
    private String displayName;

    /**
     * 用户性别
     */
    private int sex;

    /**
     * 用户的年龄
     */
    private int age;

    /**
     * 用户生日的字符串
     */
    private String birthdayStr;

    /**
     * 用户生日的年
     */
    private int birthdayYear;

    /**
     * 用户生日的月
     */
    private int birthdayMonth;

    /**
     * 用户生日的日
     */
    private int birthdayDay;
    /**
     * 用户肤质敏感度
     */
    private int skinSensitivity;
    /**
     * 用户皮肤类型
     */
    private int skinType;

    /**
     * 登录类型
     */
    private int accountType;

    /**
     * The bitmap is neither written by putValues nor loaded by getValues, so after a reload it has
     * to be set separately.
     */
    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserID() {
        return userID;
    }

    public String getLocation() {
        return location;
    }

    public int getAge() {
        return age;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public int getBirthdayYear() {
        return birthdayYear;
    }

    public int getBirthdayMonth() {
        return birthdayMonth;
    }

    public int getBirthdayDay() {
        return birthdayDay;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public void setBirthdayYear(int birthdayYear) {
        this.birthdayYear = birthdayYear;
    }

    public void setBirthdayMonth(int birthdayMonth) {
        this.birthdayMonth = birthdayMonth;
    }

    public void setBirthdayDay(int birthdayDay) {
        this.birthdayDay = birthdayDay;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * Adds entries to the caller's ContentValues, replacing any earlier entries under the same
     * keys without clearing others. The caller owns the container and the insert or update. These
     * column names must stay in step with getValues.
     */
    public void putValues(ContentValues values) {
        values.put("timestamp", this.getTimestamp());
        values.put("user_id", this.getUserID());
        values.put("gender", this.getSex());
        // 年龄存放在 birthday 列
        values.put("birthday", this.getAge());
        values.put("skin_sensitivity", this.getSkinSensitivity());
        values.put("skin_type", this.getSkinType());
        values.put("location", this.getLocation());
    }

    /**
     * The cursor must be on a valid row that holds all seven columns. Only those seven fields are
     * overwritten; every other field keeps its prior value.
     */
    public void getValues(Cursor cursor) {
        this.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
        this.setSex(cursor.getInt(cursor.getColumnIndex("gender")));
        // The birthday column carries the age stored by putValues, so it goes back into age, and
        // birthdayYear, birthdayMonth and birthdayDay stay untouched.
        this.setAge(cursor.getInt(cursor.getColumnIndex("birthday")));
        this.setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        this.setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        this.setLocation(cursor.getString(cursor.getColumnIndex("location")));

    }

}
