/*
 * Drives the screen shown while a captured face photo is analysed. The presenter reports step
 * numbers, face events and the final result, and the activity turns them into progress, per-step
 * images, a gender-specific GIF, and then either a hand-off to SummaryActivity or a retest layout.
 * Steps and the outcome pass through MyHandler on the UI thread, and each step and final state is
 * also written through CommonUtil, so a recreated activity can replay the last step and a stored
 * failure. pictureAnalysisDone must set analysisState before posting step 12, because handling
 * that step reads the field. The handler is built in onCreate only after the views exist, and
 * setupActivity clears it, after which presenter callbacks post nothing.
 */
package com.huawei.ai.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.model.service.ImageDataProcessService;
import com.huawei.ai.presenter.impl.AnalysisViewPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.DateUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.ai.view.fragment.CancelAnalysisFragment;
import com.huawei.ai.view.interfaces.AnalysisView;
import com.huawei.ai.view.view.AnalysisProgressBar;
import com.huawei.ai.view.view.GifView;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.PreferenceUtil;

import java.lang.ref.WeakReference;

public class AnalysisActivity extends BaseActivity implements AnalysisView, CancelAnalysisFragment.OnDialogClickListener {
    /**
     * Failure codes are kept in analysisState and reuse the values 2 to 12, so FAILED_11 equals
     * STATE_0C. They never clash because analysisState is only switched on in showAnalysisResult,
     * while msg.what is switched on in handleMessage against the STATE constants.
     */
    private static final int MSG_ANALYSIS_FAILED_01 = 2;
    private static final int MSG_ANALYSIS_FAILED_02 = 3;
    private static final int MSG_ANALYSIS_FAILED_03 = 4;
    private static final int MSG_ANALYSIS_FAILED_04 = 5;
    private static final int MSG_ANALYSIS_FAILED_05 = 6;
    private static final int MSG_ANALYSIS_FAILED_06 = 7;
    private static final int MSG_ANALYSIS_FAILED_07 = 8;
    private static final int MSG_ANALYSIS_FAILED_08 = 9;
    private static final int MSG_ANALYSIS_FAILED_09 = 10;
    private static final int MSG_ANALYSIS_FAILED_10 = 11;
    private static final int MSG_ANALYSIS_FAILED_11 = 12;
    /**
     * Step numbers posted to the handler as msg.what; 12 is the last step, at which the bar
     * reaches 100 and the final outcome is shown.
     */
    private static final int MSG_ANALYSIS_STATE_01 = 1;
    private static final int MSG_ANALYSIS_STATE_02 = 2;
    private static final int MSG_ANALYSIS_STATE_03 = 3;
    private static final int MSG_ANALYSIS_STATE_04 = 4;
    private static final int MSG_ANALYSIS_STATE_05 = 5;
    private static final int MSG_ANALYSIS_STATE_06 = 6;
    private static final int MSG_ANALYSIS_STATE_07 = 7;
    private static final int MSG_ANALYSIS_STATE_08 = 8;
    private static final int MSG_ANALYSIS_STATE_09 = 9;
    private static final int MSG_ANALYSIS_STATE_0A = 10;
    private static final int MSG_ANALYSIS_STATE_0B = 11;
    private static final int MSG_ANALYSIS_STATE_0C = 12;
    private static final int MSG_PICTURE_OK = 1;
    private static final String TAG = "AnalysisActivity";
    /**
     * Estimated age, -1 when unknown; it comes from the intent in onCreate or is recomputed in
     * hostModel, and is sent on as skin_age.
     */
    private int aiAge;
    private GifView analysisGif;
    private boolean firstJoinActivity;
    /**
     * The value 12 marks that no gender came in the intent (see initData); 1 selects the boy
     * animation in setGif and any other value the girl one.
     */
    private int gender;
    private boolean isVisitor;
    private String mActivityId;
    private String mActivityUrl;
    private Button mAnalysisFailedBtn;
    private ImageView mAnalysisFailedImg;
    private TextView mAnalysisFailedTxt;
    private Bitmap mBitmap;
    private CancelAnalysisFragment mCancelAnalysisFragment;
    private long mEndTime;
    private Handler mHandler;
    private ImageView mItemImg;
    private AnalysisProgressBar mProgressBar;
    private TextView mRemindTxt;
    private long mStartTime;
    private ImageView mUserImg;
    private long photoTime;
    private AnalysisViewPresenterImpl presenter;
    /**
     * Raw result text from a successful run, handed unchanged to SummaryActivity.
     */
    private String resultString;
    private long timestamp;
    private String userId;
    /**
     * Profile bundle with user_sex, user_skin_dry_oily, user_skin_sen_tol and user_birthday;
     * filled from the intent, by UserInfoTask, or lazily in setupActivity.
     */
    private Bundle userInfo;
    /**
     * Profile id of the person analysed; setupActivity treats empty or "0" as the owner and any
     * other id as a friend.
     */
    private String userSubId;
    /**
     * 0 means no outcome yet, 1 success, 2 to 12 one of the failure codes.
     */
    private int analysisState = 0;
    /**
     * Decides whether back leaves at once or first asks through the cancel dialog.
     */
    private boolean isAnalysisDone = false;
    private int mType;

    /**
     * Final callback of a run: records either the result text or a failure code, then lets the
     * handler show it.
     */
    @Override
    public void pictureAnalysisDone(Bundle result) {
        // A null bundle is ignored entirely, so isAnalysisDone stays false and back still asks
        // before leaving.
        if (result == null) {
            return;
        }
        int errCode = result.getInt("error_code");
        LogUtil.e(TAG, "err_code：" + errCode);
        // The handler is null when onCreate met a null intent or after setupActivity; the outcome
        // is then not shown, but the run is still marked done below.
        if (this.mHandler != null) {
            if (errCode != 0) {
                // map the analysis error code to the state shown by the handler
                switch (errCode) {
                    case 83951616:
                        this.analysisState = MSG_ANALYSIS_FAILED_07;
                        break;
                    case 84017410:
                        this.analysisState = MSG_ANALYSIS_FAILED_01;
                        break;
                    case 84017411:
                        this.analysisState = MSG_ANALYSIS_FAILED_02;
                        break;
                    case 84017665:
                        this.analysisState = MSG_ANALYSIS_FAILED_03;
                        break;
                    case 84017921:
                        this.analysisState = MSG_ANALYSIS_FAILED_04;
                        break;
                    case 84018177:
                        this.analysisState = MSG_ANALYSIS_FAILED_05;
                        break;
                    case 84018433:
                        this.analysisState = MSG_ANALYSIS_FAILED_06;
                        break;
                    case 84018689:
                        this.analysisState = MSG_ANALYSIS_FAILED_08;
                        break;
                    case 84018945:
                        this.analysisState = MSG_ANALYSIS_FAILED_09;
                        break;
                    case 84019201:
                        this.analysisState = MSG_ANALYSIS_FAILED_10;
                        break;
                    case 84019457:
                        this.analysisState = MSG_ANALYSIS_FAILED_11;
                        break;
                    // Any unlisted nonzero code falls back to FAILED_01, so every failure still
                    // ends in the retest layout.
                    default:
                        this.analysisState = MSG_ANALYSIS_FAILED_01;
                        break;
                }
            } else {
                this.resultString = result.getString("result_string");
                this.userSubId = result.getString("sub_id");
                this.analysisState = MSG_ANALYSIS_STATE_01;
            }
            // Step 12 fills the bar to 100 and makes the handler call showAnalysisResult with the
            // analysisState set just above.
            this.mHandler.sendEmptyMessage(MSG_ANALYSIS_STATE_0C);
        }
        this.isAnalysisDone = true;
    }

    @Override
    public void onAnalysisModules(int msg) {
        if (this.mHandler == null) {
            return;
        }
        this.mHandler.sendEmptyMessage(msg);
    }

    @Override
    public void detectedNewFace(Bundle result) {
        if (result == null) {
            return;
        }
        hostModel(result);
    }

    /**
     * Recomputes the age, stores the photo as the current user's template in the background,
     * switches to the owner profile and starts a fresh analysis of the same photo.
     */
    private void hostModel(Bundle result) {
        this.aiAge = result.getInt("age");
        String birthdayStr = DateUtil.getBirthdayFromAge(this.aiAge);
        LogUtil.e(TAG, "birthdayStr1" + birthdayStr);
        if (!TextUtils.isEmpty(birthdayStr)) {
            // Keeps only the text before the first '-' of the birthday string, appends the
            // localized year string, and lets CommonUtil.getAge turn that back into an age.
            this.aiAge = CommonUtil.getAge(birthdayStr.substring(0, birthdayStr.indexOf("-")) + getString(R.string.year_str));
        } else {
            this.aiAge = -1;
        }
        this.photoTime = result.getLong("key_take_photo_time");
        this.isVisitor = false;
        BiTrackUtil.getInstance().setEvent(1879049216, 1);
        String hostPicPath = result.getString("key_fit_pic_name");
        SkinDetectionDataHandler dataHandler = SkinDetectionDataHandler.getInstance();
        final String picName = hostPicPath;
        final SkinDetectionDataHandler skinDetectionDataHandler = dataHandler;
        final String currentUserId = CommonUtil.getCurrentUserIdFromSp();
        // Runs on a pool thread so file work stays off the UI thread; the delete comes after the
        // save so the picture is copied into the template before it is removed.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                skinDetectionDataHandler.savePic2Template(currentUserId, picName, true, 0);
                skinDetectionDataHandler.deleteOriginalImage(picName);
            }
        });
        // Switches the shared sub-user to the owner, "0", before the host info is written to the
        // sub table.
        CommonUtil.setSubUserId("0");
        dataHandler.saveHostInfo2SubTable();
        this.gender = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_sex", 0);
        ImageDataProcessService.StartAnalysisPictureBean pictureBean = new ImageDataProcessService.StartAnalysisPictureBean();
        pictureBean.setContext(CommonUtil.getContext());
        pictureBean.setVisitor(this.isVisitor);
        // isVisitor was set to false above, so the sub id sent here is "0".
        pictureBean.setSubId(this.isVisitor ? "100" : "0");
        pictureBean.setLight(0);
        pictureBean.setCameraFace(1);
        pictureBean.setTimestamp(this.photoTime);
        pictureBean.setType(this.mType);
        // Starts the new run, then resets the stored state and progress to 0 so a recreated
        // activity does not replay the previous run's failure or step.
        ImageDataProcessService.startAnalysisPictureData(pictureBean);
        this.userSubId = "0";
        CommonUtil.setAnalysisState(0);
        CommonUtil.setAnalysisProgress(0);
    }

    @Override
    public void faceMatching(Bundle result) {
        if (result == null) {
            return;
        }
        this.userSubId = result.getString("sub_id");
        LogUtil.e(TAG, "faceMatching userSubId = " + this.userSubId);
        if (!this.isVisitor) {
            ThreadPoolProxyFactory.createDownloadThreadPoolProxy().execute(new UserInfoTask(this.userSubId, true));
        }
    }

    /**
     * Loads a profile by sub id and builds the same bundle keys that setupActivity expects.
     */
    private class UserInfoTask implements Runnable {
        private final String subID;
        private final boolean updateGif;

        UserInfoTask(String subID, boolean updateGif) {
            this.subID = subID;
            this.updateGif = updateGif;
        }

        @Override
        public void run() {
            // Runs on a pool thread. The filled profile and the GIF change are handed to the UI
            // thread, which sets userInfo.
            UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getuserinfobysubid(this.subID, "AnalysisActivity/UserInfoTask");
            final int sex = userInfoBean.getSex();
            final Bundle info = new Bundle();
            info.putInt("user_sex", sex);
            info.putInt("user_skin_dry_oily", userInfoBean.getSkinType());
            info.putInt("user_skin_sen_tol", userInfoBean.getSkinSensitivity());
            info.putString("user_birthday", userInfoBean.getBirthdayStr());
            AnalysisActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalysisActivity.this.userInfo = info;
                    if (UserInfoTask.this.updateGif) {
                        LogUtil.e(AnalysisActivity.TAG, "run: gif图运行 " + sex);
                        AnalysisActivity.this.updateGif(sex);
                    }
                }
            });
        }
    }

    /**
     * Swaps the animation only when the profile's sex differs from the gender this screen started
     * with. For example, a gender of 0 and a profile sex of 1 switch to the boy GIF. this.gender
     * itself is left unchanged.
     */
    private void updateGif(int gender) {
        if (!notSetGender(this.gender, gender)) {
            setGif(gender);
        }
    }

    /**
     * Plain equality test, used both to compare two genders and to check for the 12 placeholder.
     */
    private boolean notSetGender(int oldGender, int newGender) {
        return oldGender == newGender;
    }

    /**
     * Last sex whose GIF was loaded; -1 ensures the first setGif call loads one.
     */
    private int lastSex = -1;

    /**
     * Skips reloading when the same sex was already shown or the GIF view is missing.
     */
    private void setGif(int sex) {
        LogUtil.e(TAG, "setGif: gif run  " + sex);
        if (this.lastSex != sex && this.analysisGif != null) {
            this.lastSex = sex;
            if (notSetGender(sex, 1)) {
                this.analysisGif.setGifResource(this, R.drawable.analysis_anim_boy);
            } else {
                this.analysisGif.setGifResource(this, R.drawable.analysis_anim_girl);
            }
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity reachable;
     * each use checks the reference for null.
     */
    private static class MyHandler extends Handler {
        WeakReference<AnalysisActivity> mActivity;

        private MyHandler(AnalysisActivity activity) {
            this.mActivity = new WeakReference<>(activity);
            // mActivity must be assigned before this call, since showAnalysisResult reads it. A
            // failure state left over from an earlier run is shown right away; a stored success
            // is not replayed, since its result belongs to the earlier run.
            int storedState = CommonUtil.getAnalysisState();
            if (storedState != 1) {
                showAnalysisResult(storedState);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnalysisActivity ac = this.mActivity.get();
            LogUtil.e(AnalysisActivity.TAG, "getAnalysisProgress2  " + msg.what);
            // A 0 message leaves the stored progress untouched, so replaying step 0 does not
            // overwrite anything.
            if (msg.what != 0) {
                CommonUtil.setAnalysisProgress(msg.what);
            }
            LogUtil.e(AnalysisActivity.TAG, "getAnalysisProgress3  " + CommonUtil.getAnalysisProgress());
            if (ac != null) {
                // Steps 1 to 12 fill the progress bar up to 100 %.
                ac.mProgressBar.setProgress(msg.what * 100 / MSG_ANALYSIS_STATE_0C);
                // Steps 1, 4, 8 and 11 only move the bar; steps 7, 9 and 10 share the blackhead
                // image.
                switch (msg.what) {
                    case MSG_ANALYSIS_STATE_02:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_pore));
                        return;
                    case MSG_ANALYSIS_STATE_03:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_fineline));
                        return;
                    case MSG_ANALYSIS_STATE_05:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_red_zone));
                        return;
                    case MSG_ANALYSIS_STATE_06:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_splash));
                        return;
                    case MSG_ANALYSIS_STATE_07:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        return;
                    case MSG_ANALYSIS_STATE_09:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        return;
                    case MSG_ANALYSIS_STATE_0A:
                        ac.mItemImg.setImageDrawable(ac.getResources().getDrawable(R.drawable.analysis_pic_blackhead));
                        return;
                    case MSG_ANALYSIS_STATE_0C:
                        showAnalysisResult(ac.analysisState);
                        return;
                    default:
                        return;
                }
            }
        }

        /**
         * Persists and reports any nonzero outcome, then shows the summary on success or the
         * retest layout on failure. A 0 state reaches the default branch and changes nothing on
         * screen.
         */
        private void showAnalysisResult(int analysisState) {
            AnalysisActivity ac = this.mActivity.get();
            LogUtil.e(AnalysisActivity.TAG, "getAnalysisState2  " + CommonUtil.getAnalysisState());
            if (analysisState != 0) {
                LogUtil.e("TYPE_SKIN_REPOTER_ANALYSE", String.valueOf(analysisState));
                BiTrackUtil.getInstance().setEvent(33751040, 0, String.valueOf(CommonUtil.getPhotoTakenTime()), String.valueOf(analysisState));
                CommonUtil.setAnalysisState(analysisState);
            }
            LogUtil.e(AnalysisActivity.TAG, "getAnalysisState3  " + CommonUtil.getAnalysisState());
            if (ac != null) {
                LogUtil.e(AnalysisActivity.TAG, "analysis end   " + analysisState);
                LogUtil.e(AnalysisActivity.TAG, "analysis end   " + ac);
                switch (analysisState) {
                    // Success leaves for SummaryActivity and finishes this screen.
                    case MSG_ANALYSIS_STATE_01:
                        ac.setupActivity();
                        return;
                    case MSG_ANALYSIS_FAILED_01:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_02:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_03:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_04:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_05:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_06:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_07:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_08:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_09:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_10:
                        showRetestLayout();
                        return;
                    case MSG_ANALYSIS_FAILED_11:
                        showRetestLayout();
                        return;
                    default:
                        LogUtil.i("default", "default");
                        return;
                }
            }
        }

        /**
         * Reports the failure and switches the screen to its failure views.
         */
        private void showRetestLayout() {
            BiTrackUtil.getInstance().setEvent(234881553, 1, "RearCamera");
            AnalysisActivity ac = this.mActivity.get();
            if (ac != null) {
                // Hides the progress views and shows the failure image, text and retest button.
                ac.mItemImg.setVisibility(View.GONE);
                ac.mProgressBar.setVisibility(View.GONE);
                ac.mRemindTxt.setVisibility(View.GONE);
                ac.analysisGif.setVisibility(View.GONE);
                ac.mAnalysisFailedImg.setVisibility(View.VISIBLE);
                ac.mAnalysisFailedTxt.setVisibility(View.VISIBLE);
                ac.mAnalysisFailedBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wires the presenter and views, reads the launch extras, then builds the handler, replays
     * stored progress and sets up gender and GIF.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        setContentView(R.layout.activity_analysis);
        // Keeps the display awake during analysis.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtil.setStatusBarDark(this);
        this.presenter = new AnalysisViewPresenterImpl();
        this.presenter.attachView(this);
        // Views must be looked up before the handler is created, because its constructor may
        // already touch them through showRetestLayout.
        initView();
        setProgressBar();
        Intent intent = getIntent();
        // With no intent, no handler is created and initData is skipped, so later progress and
        // results are not shown.
        if (intent == null) {
            return;
        }
        this.mType = intent.getIntExtra("key_activity_type", 0);
        this.mActivityId = intent.getStringExtra("activity_id");
        this.mStartTime = intent.getLongExtra("key_intent_banner_start_time", 0);
        this.mEndTime = intent.getLongExtra("key_intent_banner_end_time", 0);
        this.mActivityUrl = intent.getStringExtra("key_intent_banner_url");
        this.firstJoinActivity = intent.getBooleanExtra("key_first_join_activity", false);
        this.isVisitor = intent.getBooleanExtra("isVisitor", false);
        this.aiAge = intent.getIntExtra("ai_age", -1);
        LogUtil.e(TAG, "isVisitor  " + this.isVisitor);
        LogUtil.e(TAG, "aiAge  " + this.aiAge);
        LogUtil.e(TAG, "getAnalysisProgress1  " + CommonUtil.getAnalysisProgress());
        LogUtil.e(TAG, "getAnalysisState1  " + CommonUtil.getAnalysisState());
        // The constructor may show a stored failure first. The stored step is then replayed; for
        // example, a stored 6 restores the bar at 50 with the splash image.
        this.mHandler = new MyHandler(this);
        this.mHandler.sendEmptyMessage(CommonUtil.getAnalysisProgress());
        initData();
    }

    /**
     * Resolves the sub id, profile bundle, photo time and gender from the intent and preferences,
     * then loads the matching GIF.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.userSubId = intent.getStringExtra("sub_id");
            // 12 is the placeholder for no gender given.
            this.gender = intent.getIntExtra("gender", 12);
            if (intent.getBundleExtra("bundle") != null) {
                this.userInfo = intent.getBundleExtra("bundle");
            }
            this.timestamp = intent.getLongExtra("key_take_photo_time", 0);
        }
        // Fallback gender from the user_sex preference, 0 when it is absent.
        int value = PreferenceUtil.instance().getValue(this, "user_sex", 0);
        // Visitor: an intent gender of 12 becomes the preference value, while any other value,
        // such as 1, is kept.
        if (this.isVisitor) {
            int currentGender = this.gender;
            if (!notSetGender(currentGender, 12)) {
                value = currentGender;
            }
            this.gender = value;
        } else {
            // Non-visitor without a sub id falls back to the stored user_subid, defaulting to "0"
            // for the owner.
            if (TextUtils.isEmpty(this.userSubId)) {
                this.userSubId = PreferenceUtil.instance().getValue(getApplicationContext(), "user_subid", "0");
            }
            if ("0".equals(this.userSubId)) {
                int currentGender = this.gender;
                if (!notSetGender(currentGender, 12)) {
                    value = currentGender;
                }
                this.gender = value;
            } else if (notSetGender(this.gender, 12)) {
                this.gender = PreferenceUtil.instance().getValue(getApplicationContext(), "sub_user_gender", 0);
            }
        }
        LogUtil.e(TAG, "setGif: gif run 3  " + this.gender);
        setGif(this.gender);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        this.mItemImg = (ImageView) findViewById(R.id.item_img);
        this.mRemindTxt = (TextView) findViewById(R.id.analysis_remind_txt);
        this.mUserImg = (ImageView) findViewById(R.id.user_img);
        this.mAnalysisFailedImg = (ImageView) findViewById(R.id.analysis_failed_img);
        this.mAnalysisFailedTxt = (TextView) findViewById(R.id.analysis_failed_text);
        this.mAnalysisFailedBtn = (Button) findViewById(R.id.analysis_failed_button);
        this.analysisGif = (GifView) findViewById(R.id.analysis_gif);
        // Opens the full-size view only when a bitmap was loaded; the bitmap is handed over
        // through the ImageUtil singleton rather than the intent.
        this.mUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalysisActivity.this.mBitmap != null) {
                    ImageUtil.getInstance().setOriBitmap(AnalysisActivity.this.mBitmap);
                    Intent intent = new Intent(CommonUtil.getContext(), ImageActivity.class);
                    AnalysisActivity.this.startActivity(intent);
                    AnalysisActivity.this.overridePendingTransition(R.anim.activity_zoom_open, 0);
                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.iv_include_back);
        // Retest: reopens the camera with the same activity and banner extras this screen
        // received, and closes this screen.
        this.mAnalysisFailedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalysisActivity.this, CameraActivity.class);
                intent.putExtra("key_activity_type", AnalysisActivity.this.mType);
                intent.putExtra("activity_id", AnalysisActivity.this.mActivityId);
                intent.putExtra("key_intent_banner_start_time", AnalysisActivity.this.mStartTime);
                intent.putExtra("key_intent_banner_end_time", AnalysisActivity.this.mEndTime);
                intent.putExtra("key_intent_banner_url", AnalysisActivity.this.mActivityUrl);
                intent.putExtra("key_first_join_activity", AnalysisActivity.this.firstJoinActivity);
                AnalysisActivity.this.startActivity(intent);
                AnalysisActivity.this.finish();
            }
        });
        // Same rule as onBackPressed: leave at once when done, otherwise confirm first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalysisActivity.this.isAnalysisDone) {
                    AnalysisActivity.this.finish();
                } else {
                    AnalysisActivity.this.showCancelDialog();
                }
            }
        });
        setBitmap();
    }

    /**
     * A new dialog is made on each call and kept in a field so onDialogClick can dismiss it.
     */
    private void showCancelDialog() {
        this.mCancelAnalysisFragment = new CancelAnalysisFragment();
        this.mCancelAnalysisFragment.setOnClickListener(this);
        this.mCancelAnalysisFragment.show(getSupportFragmentManager(), "cancelAnalysisFragment");
    }

    @Override
    public void onDialogClick(String tag) {
        this.mCancelAnalysisFragment.dismiss();
        if ("cancel".equals(tag)) {
            this.presenter.cancelPictureAnalysis();
            finish();
        }
    }

    /**
     * Shows the captured photo; when none is available the thumbnail keeps its layout image and
     * the click does nothing.
     */
    private void setBitmap() {
        this.mBitmap = ImageUtil.getShowBitmap();
        LogUtil.e(TAG, "setBitmap decodeByteArrayToBitmap() mBitmap != null = " + (this.mBitmap != null));
        Bitmap bitmap = this.mBitmap;
        if (bitmap != null) {
            this.mUserImg.setImageBitmap(bitmap);
        }
    }

    private void setProgressBar() {
        this.mProgressBar = (AnalysisProgressBar) findViewById(R.id.analysis_progress);
        // Max 100 matches the percentage computed from the step number in handleMessage.
        this.mProgressBar.setMax(100);
    }

    /**
     * Builds the summary intent from the result, profile and campaign fields, starts
     * SummaryActivity, then drops the handler and finishes.
     */
    private void setupActivity() {
        LogUtil.i(TAG, "setupActivity: resultStr = " + this.resultString);
        // Visitor gives "visitor"; otherwise an empty or "0" sub id gives "Owner", and any other
        // id gives "Friend".
        String userTypeValue = this.isVisitor ? "visitor" : (TextUtils.isEmpty(this.userSubId) || "0".equals(this.userSubId)) ? "Owner" : "Friend";
        BiTrackUtil.getInstance().setEvent(234881553, 0, "RearCamera", userTypeValue);
        this.userId = CommonUtil.getCurrentUserIdFromSp();
        LogUtil.i(TAG, "setupActivity: resultString = " + this.resultString);
        Intent intent = new Intent(this, SummaryActivity.class);
        intent.putExtra("result_string", this.resultString);
        intent.putExtra("sub_id", this.userSubId);
        intent.putExtra("request_from_network_timestamps", this.timestamp);
        // If UserInfoTask has not delivered a profile, it is looked up here synchronously on the
        // UI thread.
        if (!this.isVisitor && this.userInfo == null) {
            UserInfoBean userInfoBean = TestSkinHistoryFacade.getInstance().getuserinfobysubid(this.userSubId, TAG);
            this.userInfo = new Bundle();
            this.userInfo.putInt("user_sex", userInfoBean.getSex());
            this.userInfo.putInt("user_skin_dry_oily", userInfoBean.getSkinType());
            this.userInfo.putInt("user_skin_sen_tol", userInfoBean.getSkinSensitivity());
            this.userInfo.putString("user_birthday", userInfoBean.getBirthdayStr());
        }
        // Visitors have no stored profile, so the bundle is built from the resolved gender, zero
        // skin values and a birthday derived from aiAge.
        if (this.userInfo == null) {
            this.userInfo = new Bundle();
            this.userInfo.putInt("user_sex", this.gender);
            this.userInfo.putInt("user_skin_dry_oily", 0);
            this.userInfo.putInt("user_skin_sen_tol", 0);
            this.userInfo.putString("user_birthday", DateUtil.getBirthdayFromAge(this.aiAge));
        }
        LogUtil.e(TAG, "faceMatching USER_BIRTHDAY = " + this.userInfo.getString("user_birthday"));
        LogUtil.e(TAG, "faceMatching USER_BIRTHDAY = " + this.userInfo.getString("user_skin_dry_oily"));
        LogUtil.e(TAG, "faceMatching USER_BIRTHDAY = " + this.userInfo.getString("user_skin_sen_tol"));
        intent.putExtra("bundle", this.userInfo);
        intent.putExtra("activity_id", this.mActivityId);
        intent.putExtra("type", 1);
        intent.putExtra("page_enter", "analysis_enter");
        intent.putExtra("skin_age", this.aiAge);
        intent.putExtra("gender", this.gender);
        LogUtil.e(TAG, "aiAge222  " + this.aiAge);
        intent.putExtra("isVisitor", this.isVisitor);
        LogUtil.e(TAG, "isVisitor22  " + this.isVisitor);
        startActivity(intent);
        // Clearing the handler makes any later presenter callback a no-op for this finishing
        // screen.
        this.mHandler = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.isAnalysisDone) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.e(TAG, "onResume");
        super.onResume();
        CommonHiAnalyticToolsManager.getManager().setPageEvent("2012", "22");
    }

    @Override
    protected void onPause() {
        LogUtil.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        AnalysisViewPresenterImpl analysisViewPresenterImpl = this.presenter;
        if (analysisViewPresenterImpl != null) {
            analysisViewPresenterImpl.detachView();
            this.presenter = null;
        }
        super.onDestroy();
    }
}
