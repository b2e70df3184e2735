package com.huawei.ai.model.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.bean.UserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of the item result beans: who and when the result belongs to, the profile the advice
 * is chosen for, and the score, rate, ranking, region, picture ids and advice of the item. Filled
 * from a fresh analysis section (getValues), a cloud record (parseResultFromNetwork) or a stored
 * record (convertUploadBean); subclasses call these first and then read their own keys.
 */
public class BaseBean {
    private static final String TAG = "BaseBean";

    private String userId;

    private String userSubId;

    private long timestamp;

    private int score;

    private int scoreShow;

    private float rate;

    /**
     * -1: no ranking known.
     */
    private int ranking = -1;

    private String roiPos;

    private String imgBgId;

    private String imgResultId;

    private String advice;

    private String summary;

    private String birthday;

    private int gender;

    private int skinType;

    private int skinSensitivity;

    private int age;

    /**
     * Fills identity and profile, then score ("score_show", else "score"), rate and region from a
     * section of the analysis result.
     *
     * @param section the item's section of the analysis JSON
     * @param time the capture timestamp
     * @param subId the sub-user the result belongs to
     * @param userInfo profile (user_sex, user_skin_dry_oily, user_skin_sen_tol, user_birthday) or null
     * @throws JSONException a value of the wrong type
     */
    public void getValues(JSONObject section, long time, String subId, Bundle userInfo)
            throws JSONException {
        setIdentity(time, subId);
        if (userInfo == null) {
            setProfile(subId);
        } else {
            gender = userInfo.getInt("user_sex");
            skinType = userInfo.getInt("user_skin_dry_oily");
            skinSensitivity = userInfo.getInt("user_skin_sen_tol");
            birthday = userInfo.getString("user_birthday");
            age = DateUtil.getAgeFromBirthday(birthday, time);
        }
        if (section.has("score_show")) {
            setScore(section.getInt("score_show"));
            setScoreShow(section.getInt("score_show"));
        } else if (section.has("score")) {
            setScore(section.getInt("score"));
            setScoreShow(section.getInt("score"));
        }
        if (section.has("rate")) {
            setRate((float) section.getDouble("rate"));
        }
        if (section.has("roi_pos")) {
            setRoiPos(section.getString("roi_pos"));
        }
    }

    /**
     * Fills identity and profile for a record downloaded from the cloud; the item keys are read by
     * the subclass.
     *
     * @param time the record's timestamp
     * @param subId the sub-user
     * @param record the record JSON
     * @throws JSONException a value of the wrong type
     */
    public void parseResultFromNetwork(long time, String subId, JSONObject record)
            throws JSONException {
        setIdentity(time, subId);
        setProfile(subId);
        if (record.has("user_id") && !record.isNull("user_id")) {
            userId = record.getString("user_id");
        }
    }

    /**
     * Fills identity and profile from a stored record; the item values are read by the subclass.
     *
     * @param uploadDataBean the stored record
     */
    public void convertUploadBean(UploadDataBean uploadDataBean) {
        UploadDataBean.DetailBean detail = uploadDataBean.getDetail();
        setIdentity(detail.getTimeStamp(), detail.getUserSubId());
        setProfile(detail.getUserSubId());
        if (!TextUtils.isEmpty(detail.getUserId())) {
            userId = detail.getUserId();
        }
        skinType = detail.getSkinType();
        skinSensitivity = detail.getSkinSensitivity();
    }

    private void setIdentity(long time, String subId) {
        userId = CommonUtil.getCurrentUserIdFromSp();
        userSubId = subId;
        timestamp = time;
    }

    private void setProfile(String subId) {
        UserInfoBean info = TestSkinHistoryFacade.getInstance().getuserinfobysubid(subId, TAG);
        gender = info.getSex();
        skinType = info.getSkinType();
        skinSensitivity = info.getSkinSensitivity();
        birthday = info.getBirthdayStr();
        age = info.getAge();
    }

    /**
     * The item's region in the face picture, from roi_pos "left,top,width,height"; null when there
     * is none.
     *
     * @return the region
     */
    public Rect getRect() {
        if (TextUtils.isEmpty(roiPos)) {
            return null;
        }
        String[] parts = roiPos.replace("[", "").replace("]", "").split(",");
        if (parts.length < 4) {
            return null;
        }
        try {
            int left = Integer.parseInt(parts[0].trim());
            int top = Integer.parseInt(parts[1].trim());
            return new Rect(left, top, left + Integer.parseInt(parts[2].trim()),
                    top + Integer.parseInt(parts[3].trim()));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "roi_pos " + roiPos);
            return null;
        }
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreShow(int scoreShow) {
        this.scoreShow = scoreShow;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRoiPos(String roiPos) {
        this.roiPos = roiPos;
    }

    public void setImgBgId(String imgBgId) {
        this.imgBgId = imgBgId;
    }

    public String getImgResultId() {
        return imgResultId;
    }

    public void setImgResultId(String imgResultId) {
        this.imgResultId = imgResultId;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSubId() {
        return userSubId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public int getSkinType() {
        return skinType;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getAge() {
        return age;
    }
}
