/*
 * A single shared instance passes profile, stored-result, line chart and average-score calls to
 * HistoryDetectionDataManager, and reads the current user and consent flags from PreferenceUtil.
 * It keeps two values only in memory: the activity set by screens and the visitor's profile.
 * getuserinfobysubid ties these together: it picks the visitor, the account owner or a sub-user by
 * sub id, takes that person's gender, skin values and birthday, and derives the age. The current
 * user id from preferences names the owner in every lookup that needs one.
 */
package com.huawei.fairy.history;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.ai.AiApplication;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.Constant;
import com.huawei.fairy.history.utils.PreferenceUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Entry of the history module for the rest of the app: the context and activity it works with,
 * the current user and sub-users, the stored results and the consent flags.
 */
public class TestSkinHistoryFacade {
    private static final String TAG = "TestSkinHistoryFacade";

    private static final TestSkinHistoryFacade INSTANCE = new TestSkinHistoryFacade();

    /**
     * Bound to the main looper, so work posted here from any thread runs on the main thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Held until it is replaced through setActivity.
     */
    private Activity activity;

    /**
     * Kept only in memory; it is read back by getuserinfobysubid for an empty sub id.
     */
    private SubUserInfoBean visitorInfo;

    private TestSkinHistoryFacade() {
    }

    public static TestSkinHistoryFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Answer of getAverageScore.
     */
    public interface AverageScoreCallback {
        void onSuccess(int averageScore);

        void onFailure();
    }

    /**
     * The application context (set at the app's start, before anything opens the store).
     */
    public Context getContext() {
        return AiApplication.getContext();
    }

    /**
     * The activity that history screens start their next screens from.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    /**
     * The signed-in user, or "user_id" when nobody is signed in.
     */
    public String getCurrentUserIDFromSP() {
        // The preference is read on each call, so a change of signed-in user shows on the next
        // call.
        return PreferenceUtil.instance().getValue(getContext(), Constant.USER_OPEN_ID, Constant.DEFAULT_OPEN_ID);
    }

    public String getCurrentUserIDFromDB() {
        return HistoryDetectionDataManager.getInstance().getCurrentUserIDFromDB();
    }

    public SubUserInfoBean getSubUserInfo(String userId, String subId) {
        return HistoryDetectionDataManager.getInstance().getSubUserInfo(userId, subId);
    }

    public List<SubUserInfoBean> getSubUserInfoList() {
        return HistoryDetectionDataManager.getInstance().getSubUserInfoList();
    }

    public SubUserInfoBean getVisitorInfo() {
        return visitorInfo;
    }

    public void setVisitorInfo(SubUserInfoBean visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    /**
     * The profile of a person: "0" the account owner, "" or null a visitor, any other id a
     * sub-user. Never null; what is not known keeps the defaults.
     *
     * @param subId sub id
     * @param callerTag who asks, for the log
     * @return profile
     */
    public UserInfoBean getuserinfobysubid(String subId, String callerTag) {
        LogUtil.i(TAG, "getuserinfobysubid() subId = " + subId + " for " + callerTag);
        // Starts from the defaults; a branch that finds its person overwrites all four values, and
        // one that finds nobody leaves them.
        int sex = Constant.DEFAULT_SEX;
        int skinType = Constant.DEFAULT_SKIN_DRY_OILY;
        int skinSensitivity = Constant.DEFAULT_SKIN_SEN_TOL;
        String birthday = Constant.DEFAULT_BIRTHDAY_TO_CLOUD;
        // A null or empty sub id uses the visitor profile set through setVisitorInfo, if there is
        // one.
        if (TextUtils.isEmpty(subId)) {
            if (visitorInfo != null) {
                sex = visitorInfo.getGender();
                skinType = visitorInfo.getSkinType();
                skinSensitivity = visitorInfo.getSkinSensitivity();
                birthday = visitorInfo.getBirthday();
            }
        } else if (Constant.DEFAULT_HOST_ID.equals(subId)) {
            // The owner's account is looked up under the user id from preferences.
            UserAccount account = HistoryDetectionDataManager.getInstance()
                .getCurrentUserInfoFromDB(getCurrentUserIDFromSP());
            if (account != null) {
                sex = account.getGender();
                skinType = account.getSkinType();
                skinSensitivity = account.getSkinSensitivity();
                birthday = account.getBirthday();
            }
        } else {
            // A sub-user is looked up under the same current user id.
            SubUserInfoBean subUser = getSubUserInfo(getCurrentUserIDFromSP(), subId);
            if (subUser != null) {
                sex = subUser.getGender();
                skinType = subUser.getSkinType();
                skinSensitivity = subUser.getSkinSensitivity();
                birthday = subUser.getBirthday();
            }
        }
        UserInfoBean userInfoBean = new UserInfoBean();
        // The user id comes from preferences in every branch, the visitor's included.
        userInfoBean.setUserID(getCurrentUserIDFromSP());
        userInfoBean.setSex(sex);
        userInfoBean.setSkinType(skinType);
        userInfoBean.setSkinSensitivity(skinSensitivity);
        userInfoBean.setBirthdayStr(birthday);
        // The age comes from whichever birthday was chosen, and is 0 when that birthday does not
        // parse.
        userInfoBean.setAge(getAge(birthday));
        return userInfoBean;
    }

    public CompositeBean getHistoryDataFromDBByTime(String userId, String subId, long timeStamp) {
        return HistoryDetectionDataManager.getInstance().getHistoryDataFromDBByTime(userId, subId, timeStamp);
    }

    public List<CompositeBean> getLineChartDataFromDB(String subId, long startTime, long endTime, int subProjectType) {
        return HistoryDetectionDataManager.getInstance()
            .getLineChartCompositeData(subId, startTime, endTime, subProjectType);
    }

    public List<CompositeBean> getHistoryDataFromDB(String subId, int limit, int offset, int subProjectType) {
        return HistoryDetectionDataManager.getInstance().getHistoryDataFromDB(subId, limit, offset, subProjectType);
    }

    public void deleteHistoryDataFromDBByTimestamps(String subId, long timeStamp) {
        HistoryDetectionDataManager.getInstance().deleteHistoryDataFromDBByTimestamps(subId, timeStamp);
    }

    /**
     * The score is not returned here; it comes back through the callback.
     */
    public void getAverageScore(int subProjectType, AverageScoreCallback callback) {
        HistoryDetectionDataManager.getInstance().getAverageScoreFromDB(subProjectType, callback);
    }

    /**
     * Consent flags are kept as int 1/0, as the other consent flags of the app.
     */
    public void agreeSynchronizeTestRecord(boolean agree) {
        PreferenceUtil.instance().putValue(getContext(), Constant.AGREE_SYNCHRONIZE_TEST_RECORD, agree ? 1 : 0);
    }

    public boolean isAgreeSynchronizeTestRecord() {
        // A flag that was never stored reads as 0, so consent stays off until
        // agreeSynchronizeTestRecord(true) runs.
        return PreferenceUtil.instance().getValue(getContext(), Constant.AGREE_SYNCHRONIZE_TEST_RECORD, 0) == 1;
    }

    /**
     * Read the same way as the record flag; this class has no setter for it.
     */
    public boolean isAgreeSynSynBiData() {
        return PreferenceUtil.instance().getValue(getContext(), Constant.AGREE_SYNCHRONIZE_BI_DATA, 0) == 1;
    }

    /**
     * Full years since a yyyy-MM-dd birthday; 0 when it cannot be read.
     */
    private static int getAge(String birthday) {
        // The pattern needs a 4-digit year and a 1- or 2-digit month and day, so slashes or any
        // trailing text give 0.
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return 0;
        }
        String[] parts = birthday.split("-");
        Calendar now = Calendar.getInstance(Locale.ROOT);
        int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        // Calendar months count from 0, so 1 is added before comparing with the birthday month.
        int month = now.get(Calendar.MONTH) + 1;
        int birthMonth = Integer.parseInt(parts[1]);
        // The year difference drops by one when this year's birthday has not come yet; for
        // example, a difference of 34 with birth month 6 and current month 3 gives 33.
        if (month < birthMonth || (month == birthMonth && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(parts[2]))) {
            age--;
        }
        // A birthday later than today would give a negative age, so the result is held at 0.
        return Math.max(age, 0);
    }
}
