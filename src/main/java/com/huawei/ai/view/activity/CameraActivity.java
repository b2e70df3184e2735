/*
 * Runs a rear-camera skin photo capture screen. onCreate picks a layout from the screen's aspect
 * ratio and attaches a presenter and the UiManager instance to the camera view. It also loads
 * native analysis models on a worker thread, and sends the user to a course screen first if that
 * course has not been read. Each onResume checks camera permission and, if granted, starts the
 * preview 100 ms later unless a photo was already taken; onPause stops it. The presenter and
 * manager call back through the CameraView methods, and takePhotoCallback forwards the intent
 * extras to AnalysisActivity and finishes.
 */
package com.huawei.ai.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.ai.R;
import com.huawei.ai.model.SkinDetectionDataHandler;
import com.huawei.ai.presenter.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.ai.util.BiTrackUtil;
import com.huawei.ai.util.CameraUtil;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.util.ImageUtil;
import com.huawei.ai.util.PermissionManager;
import com.huawei.ai.view.CustomDialog;
import com.huawei.ai.view.base.BaseActivity;
import com.huawei.ai.view.dialog.FrontConditionDialog;
import com.huawei.ai.view.dialog.GuideDialogFragment;
import com.huawei.ai.view.interfaces.CameraView;
import com.huawei.ai.view.manager.UiManager;
import com.huawei.ai.view.view.GifView;
import com.huawei.android.cameraview.FocusIndicator;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.fairyapi.factory.ThreadPoolProxyFactory;
import com.huawei.fairyapi.util.AppUtil;
import com.huawei.fairyapi.util.DisplayUtil;
import com.huawei.fairyapi.util.FileUtil;
import com.huawei.fairyapi.util.IntegralIncreaseManager;
import com.huawei.fairyapi.util.PreferenceUtil;
import com.huawei.fairyapi.view.MyDialogFragment;
import com.huawei.mirror.jni.SkinProcessJNI;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CameraActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
    , CameraView, PermissionManager.RequestPermissionCallback, CustomDialog.OnDialogClickListener {
    private static final int DEFAULT_CAPACITY = 10;

    private static final String TAG = "CameraActivity";

    /**
     * User toggle for the guide animation; while false, onFaceDetect keeps the gif hidden even
     * when no face is found.
     */
    private boolean isGifShow = true;

    /**
     * Mirrors CommonUtil's stored voice setting when initView runs, then flips with each tap on
     * the voice button.
     */
    private boolean isVoiceEnable;

    /**
     * Set when an automatic capture is triggered; cleared again by cancelAutoTake or by the photo
     * callback.
     */
    private boolean isStartTaken = false;

    private ImageView mExitImg;

    private ImageView resultImg;

    private RelativeLayout rearCamera;

    private RelativeLayout rearCourse;

    private com.huawei.android.cameraview.CameraView mCameraView;

    private PreviewAndPictureAnalysisPresenterImpl presenter;

    private ImageView mVoiceController;

    private ImageView mGifShowController;

    private LinearLayout mCoursePrecise;

    private LinearLayout mMakeup;

    private LinearLayout mSuyan;

    private TextView suyanTv;

    private TextView makeupTv;

    private ImageView suyanIv;

    private ImageView makeupIv;

    private UiManager mDetectionManager;

    private GifView guideGif;

    private FocusIndicator mFocusIndicator;

    private PermissionManager permissionManager;

    private GuideDialogFragment frontGuide;

    /**
     * Set for this instance when camera permission is refused; while true, checkPermissions opens
     * the settings dialog instead of requesting again.
     */
    private boolean isCameraPermissionForbidden = false;

    /**
     * Built once in createPermissionDialog and shown only by showSetCameraPermission; both of its
     * buttons end the activity.
     */
    private CustomDialog cameraPermission;

    private MyDialogFragment downLoadDialog;

    /**
     * Activity type extra, 0 when absent; it goes to the presenter and is forwarded unchanged to
     * AnalysisActivity along with the other banner extras below.
     */
    private int mType;

    private String mActivityId;

    private String mActivityUrl;

    private long mStartTime;

    private long mEndTime;

    private boolean firstJoinActivity;

    /**
     * True from takePhotoCallback until setRearCamera resets it; while true, resuming does not
     * restart the preview and pausing does not pause the voice.
     */
    private boolean takePhotoDone = false;

    private LinearLayout mTestTips;

    /**
     * autoTakePhoto ignores any request whose front flag differs from this value, which stays
     * false within this class.
     */
    private boolean isFrontCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        BiTrackUtil.getInstance().setEvent(33554432, 1);
        // The English locale keeps '.' as the decimal separator, so Float.parseFloat can read the
        // formatted text; a comma separator would make parsing throw.
        NumberFormat number = NumberFormat.getNumberInstance(Locale.ENGLISH);
        if (number instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) number;
            decimalFormat.applyPattern("0.00");
            Point point = DisplayUtil.getScreenMetrics(this);
            int screenWidth = point.x;
            // Example: a 1080x2340 screen gives 2.1666…, formatted to "2.17", which is above 1.83
            // and selects activity_camera2. A 1080x1920 screen gives "1.78" and keeps
            // activity_camera.
            float value = (float) point.y / (float) screenWidth;
            float heightRatio = Float.parseFloat(decimalFormat.format(value));
            // Both sides are rounded to two decimals before the comparison, so 11/6 becomes 1.83
            // and a ratio of exactly 1.83 still uses the default layout.
            float ratio = Float.parseFloat(decimalFormat.format(11.0f / 6.0f));
            // Taller screens get their own layout
            if (heightRatio > ratio) {
                setContentView(R.layout.activity_camera2);
            } else {
                setContentView(R.layout.activity_camera);
            }
        }
        // The presenter must exist before the extras are read, because setActivity passes the type
        // into it, and before setupCamera hands it to the manager.
        presenter = new PreviewAndPictureAnalysisPresenterImpl();
        presenter.attachView(this);
        AppUtil.setStatusBarDark(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Every extra read here is passed unchanged to AnalysisActivity in takePhotoCallback;
            // missing extras fall back to 0, null or false.
            mType = intent.getIntExtra("key_activity_type", 0);
            presenter.setActivity(mType);
            mActivityId = intent.getStringExtra("activity_id");
            mStartTime = intent.getLongExtra("key_intent_banner_start_time", 0L);
            mEndTime = intent.getLongExtra("key_intent_banner_end_time", 0L);
            mActivityUrl = intent.getStringExtra("key_intent_banner_url");
            firstJoinActivity = intent.getBooleanExtra("key_first_join_activity", false);
        }
        // The manager has to be set before initView, because setupCamera inside initView registers
        // the camera view and presenter with it.
        mDetectionManager = UiManager.getInstance();
        mDetectionManager.startVoiceService(this);
        initView();
        // Each visit starts in the suyan state (0) with its tab highlighted, whatever was chosen
        // last time.
        setSuyan();
        createPermissionDialog();
        // Counts camera screen openings in preferences; for example, a stored 4 becomes 5.
        int cameraTime = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "camera_times", 0);
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "camera_times", cameraTime + 1);
        // With start false, this only sets the back-facing camera and does not open the preview,
        // which is left to onResume. It may also finish the activity and open the course screen
        // instead.
        setRearCamera(false);
        setModel();
    }

    private void setModel() {
        // Asset reads and native model setup run on a pooled worker thread, so onCreate returns
        // without waiting. An IOException stops the remaining loads at the failing asset and is
        // only logged.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SkinProcessJNI.securitySetModelAge(FileUtil.inputStream2String(getAssets().open("age_svm.dat")));
                    SkinProcessJNI.securitySetClarityModel(FileUtil.inputStream2String(getAssets().open("clarityDetect.dat")));
                    SkinProcessJNI.securitySetModelAcne(
                        FileUtil.inputStream2String(getAssets().open("acnehair_adaboost.dat")),
                        FileUtil.inputStream2String(getAssets().open("acneskin_adaboost.dat")));
                    SkinProcessJNI.securitySetModelAcneB(
                        FileUtil.inputStream2String(getAssets().open("acnescar_adaboost.dat")),
                        FileUtil.inputStream2String(getAssets().open("acnemole_adaboost.dat")),
                        FileUtil.inputStream2String(getAssets().open("multi_randomforest.dat")));
                    FileUtil.inputStream2String(getAssets().open("tolerance_svm_colormoment.dat"));
                    // The eye-bag model is passed as raw bytes together with its length, unlike
                    // the other models, which are passed as strings.
                    byte[] eyeBagsModel = getEyeBagsModel();
                    SkinProcessJNI.securitySetEyeBagsModel(eyeBagsModel, eyeBagsModel.length);
                    SkinProcessJNI.securitySetModelColor(
                        FileUtil.inputStream2String(getAssets().open("modelITA.dat")),
                        FileUtil.inputStream2String(getAssets().open("modelR.dat")),
                        FileUtil.inputStream2String(getAssets().open("modelG.dat")),
                        FileUtil.inputStream2String(getAssets().open("modelB.dat")));
                    LogUtil.e(TAG, "设置model完成");
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * The device checks run in order and the first match wins. A device that matches none falls
     * back to the same asset as the has970Device branch.
     */
    private byte[] getEyeBagsModel() throws IOException {
        if (CommonUtil.has980Device()) {
            LogUtil.e(TAG, "980手机");
            // 使用980模型
            return FileUtil.inputStream2Byte(getAssets().open("eye_bags_deep_learning.cambricon.cambricon"));
        }
        if (CommonUtil.has990Device() || CommonUtil.has810Device()) {
            LogUtil.e(TAG, "990手机或者810手机");
            return FileUtil.inputStream2Byte(getAssets().open("eye_bags_deep_learning.om.om"));
        }
        if (CommonUtil.has970Device()) {
            LogUtil.e(TAG, "970手机");
            return FileUtil.inputStream2Byte(getAssets().open("eye_bags_deep_learning_970.cambricon"));
        }
        LogUtil.e(TAG, "不知道型号");
        return FileUtil.inputStream2Byte(getAssets().open("eye_bags_deep_learning_970.cambricon"));
    }

    /**
     * Finds all views, sets the voice icon from the stored setting, and registers this activity as
     * click listener for the exit, voice, gif, course, suyan and makeup controls.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        rearCourse = findViewById(R.id.real_course);
        resultImg = findViewById(R.id.result_picture);
        rearCamera = findViewById(R.id.rear_camera);
        mExitImg = findViewById(R.id.camera_exit);
        mCameraView = findViewById(R.id.camera_view);
        mFocusIndicator = findViewById(R.id.focus_indicator);
        mCoursePrecise = findViewById(R.id.course_precise);
        mSuyan = findViewById(R.id.suyan_select);
        mMakeup = findViewById(R.id.makeup_select);
        suyanTv = findViewById(R.id.suyan_tv);
        suyanIv = findViewById(R.id.suyan_iv);
        makeupTv = findViewById(R.id.makeup_tv);
        makeupIv = findViewById(R.id.makeup_iv);
        mVoiceController = findViewById(R.id.voice_controller);
        mVoiceController.setOnClickListener(this);
        if (CommonUtil.getVoiceEnable()) {
            mVoiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_on));
            isVoiceEnable = true;
        } else {
            mVoiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_off));
            isVoiceEnable = false;
        }
        mGifShowController = findViewById(R.id.gif_show_control);
        mGifShowController.setOnClickListener(this);
        // Runs after mCameraView and mFocusIndicator are found, because setupCamera uses both.
        setupCamera();
        guideGif = findViewById(R.id.photo_taken_guide_gif);
        mTestTips = findViewById(R.id.test_tips);
        mExitImg.setOnClickListener(this);
        mCoursePrecise.setOnClickListener(this);
        mSuyan.setOnClickListener(this);
        mMakeup.setOnClickListener(this);
        // The guide gif and the tips are set up 200 ms later on the main thread instead of during
        // view inflation.
        CommonUtil.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guideGif.setGifResource(CameraActivity.this, R.drawable.photo_taken_guide_gif);
                mTestTips.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Highlights the suyan option and stores state 0 in CommonUtil; setMakeup is its mirror image
     * and stores 1.
     */
    private void setSuyan() {
        BiTrackUtil.getInstance().setEvent(318767361, 0);
        CommonUtil.setSuyanState(0);
        mSuyan.setBackgroundResource(R.drawable.share_bg);
        mMakeup.setBackgroundResource(R.color.transparent);
        suyanTv.setTextColor(getResources().getColor(R.color.result_color_1));
        makeupTv.setTextColor(getResources().getColor(R.color.white));
        suyanIv.setImageResource(R.drawable.suyan_red);
        makeupIv.setImageResource(R.drawable.makeup_white);
    }

    private void setMakeup() {
        BiTrackUtil.getInstance().setEvent(318767361, 1);
        CommonUtil.setSuyanState(1);
        mSuyan.setBackgroundResource(R.color.transparent);
        mMakeup.setBackgroundResource(R.drawable.share_bg);
        suyanTv.setTextColor(getResources().getColor(R.color.white));
        makeupTv.setTextColor(getResources().getColor(R.color.result_color_1));
        suyanIv.setImageResource(R.drawable.suyan_white);
        makeupIv.setImageResource(R.drawable.makeup_red);
    }

    /**
     * Only logs the back key; the key is still passed to super, so default back handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e(TAG, "takePhotoDone  " + takePhotoDone);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the focus indicator to the camera view, then gives the manager the camera view and the
     * presenter it will drive.
     */
    private void setupCamera() {
        mCameraView.setFocusIndicator(mFocusIndicator);
        mDetectionManager.onCreateCamera(mCameraView);
        mDetectionManager.setPresenter(presenter);
    }

    @Override
    protected void onStart() {
        LogUtil.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume: ");
        // Keeps the screen awake while this window is shown, for as long as the preview may be
        // running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showDialog();
        CommonHiAnalyticToolsManager.getManager().setPageEvent("2011", "21");
    }

    /**
     * Starts the preview only when permission is already granted. Otherwise checkPermissions has
     * already started a request or shown the settings dialog, and nothing is scheduled.
     */
    private void showDialog() {
        if (checkPermissions() && mDetectionManager != null) {
            CommonUtil.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a capture the camera stays stopped, but the option controls are still
                    // made visible.
                    if (!takePhotoDone) {
                        mDetectionManager.setOnPause(false);
                        mDetectionManager.onStartCamera();
                    }
                    mCoursePrecise.setVisibility(View.VISIBLE);
                    mSuyan.setVisibility(View.VISIBLE);
                    mMakeup.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * Not cancelable, and shown from setRearCamera until the user confirms once; confirming stores
     * had_taken_pic so later visits skip it. The preview starts here only if permission is present
     * at confirm time.
     */
    private void showRemindDialog() {
        LogUtil.i(TAG, "showRemindDialog: ");
        FrontConditionDialog dialog = FrontConditionDialog.newInstance(false);
        dialog.setCancelable(false);
        dialog.setDialogClick(new FrontConditionDialog.DialogClick() {
            @Override
            public void confirm() {
                PreferenceUtil.instance().putValue(CameraActivity.this, "had_taken_pic", true);
                if (checkPermissions()) {
                    LogUtil.i(TAG, "showSuyanDialog: 后置教程点击");
                    BiTrackUtil.getInstance().setEvent(1610613763, 1);
                    if (mDetectionManager != null) {
                        mDetectionManager.setOnPause(false);
                        mDetectionManager.onStartCamera();
                        mCoursePrecise.setVisibility(View.VISIBLE);
                        mSuyan.setVisibility(View.VISIBLE);
                        mMakeup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), "FrontConditionDialog");
    }

    /**
     * The preview flag is cleared first and set to true again on both branches. The face
     * comparison runs only on the first pass that finds templates, since had_down_load_tip is then
     * stored as true.
     */
    private void isShowDownLoad() {
        ImageUtil.setIsStartPreview(false);
        SkinDetectionDataHandler skinDetectionDataHandler = SkinDetectionDataHandler.getInstance();
        File[] files = skinDetectionDataHandler.getPicTemplate();
        if (!PreferenceUtil.instance().getValue(this, "had_down_load_tip", false)
            && files != null && files.length != 0) {
            ImageUtil.setIsStartPreview(true);
            PreferenceUtil.instance().putValue(this, "had_down_load_tip", true);
            Bitmap boy = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boy);
            Bitmap girl = BitmapFactory.decodeResource(getResources(), R.drawable.icon_girl);
            CameraUtil.getInstance().faceCompare(boy, girl, new CameraUtil.CompareCallBack() {
                @Override
                public void isSamePeople(boolean result) {
                }
            });

        } else {
            ImageUtil.setIsStartPreview(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause: ");
        // A visible guide dialog is dismissed and dropped so that it does not outlive the pause.
        if (frontGuide != null && frontGuide.isVisible()) {
            frontGuide.dismiss();
            frontGuide = null;
        }
        if (mDetectionManager != null) {
            // Voice is paused only if no photo has been taken; the camera is stopped and marked
            // paused either way, and showDialog undoes this on resume.
            if (!takePhotoDone) {
                mDetectionManager.pauseVoice();
            }
            mDetectionManager.onStopCamera();
            mDetectionManager.setOnPause(true);
        }

    }

    @Override
    protected void onStop() {
        LogUtil.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        // Detaching before clearing the field stops presenter callbacks from reaching a destroyed
        // view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (cameraPermission != null && cameraPermission.isVisible()) {
            cameraPermission.dismiss();
            cameraPermission = null;
        }
        BiTrackUtil.getInstance().setEvent(33554432, 2);
        // Stops the camera view before the base class tears the activity down.
        mCameraView.stop();
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mCameraView != null) {
            mCameraView.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Every branch except exit and unknown ids also sends an analytics
        // event with its own codes.
        int id = view.getId();
        if (id == R.id.camera_exit) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "01", "01_01");
            finish();
        } else if (id == R.id.course_precise) {
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "03", "03_01");
            startActivity(new Intent(CameraActivity.this, PreciseTestActivity.class));
        } else if (id == R.id.voice_controller) {
            String status;
            if (mDetectionManager == null) {
                return;
            }
            // Turning voice off pauses it at once; turning it on only updates the flag and the
            // icon, without resuming playback here.
            if (isVoiceEnable) {
                CommonUtil.setVoiceEnable(false);
                status = "false";
                isVoiceEnable = false;
                mDetectionManager.pauseVoice();
                mVoiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_off));
            } else {
                CommonUtil.setVoiceEnable(true);
                status = "true";
                isVoiceEnable = true;
                mVoiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_on));
            }
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "01", "01_03", "status", status);
        } else if (id == R.id.gif_show_control) {
            String status;
            // Only the user toggle and the gif visibility change here; onFaceDetect reads
            // isGifShow to decide later visibility.
            if (isGifShow) {
                isGifShow = false;
                mGifShowController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gif_camera_off));
                guideGif.setVisibility(View.GONE);
                status = "false";
            } else {
                isGifShow = true;
                mGifShowController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gif_camera_on));
                guideGif.setVisibility(View.VISIBLE);
                status = "true";
            }
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "01", "01_02", "status", status);
        } else if (id == R.id.suyan_select) {
            setSuyan();
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "02", "02_01");
        } else if (id == R.id.makeup_select) {
            setMakeup();
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000", "21", "02", "02_04");
        } else {
            LogUtil.i("default", "default");
        }
    }

    /**
     * Shows every rear-camera control, including the camera view itself.
     */
    private void showRearView() {
        mVoiceController.setVisibility(View.VISIBLE);
        mGifShowController.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.VISIBLE);
        rearCourse.setVisibility(View.VISIBLE);
        rearCamera.setVisibility(View.VISIBLE);
        mCoursePrecise.setVisibility(View.VISIBLE);
        mSuyan.setVisibility(View.VISIBLE);
        mMakeup.setVisibility(View.VISIBLE);
    }

    /**
     * When start is true, the preview opens at once; when false, only the back-facing camera is
     * selected.
     */
    private void setRearCamera(boolean start) {
        LogUtil.i(TAG, "setRearCamera: ");
        // If CommonUtil.showNoElecTip returns true, nothing else runs: no preference writes, no
        // camera init, and no views are shown.
        if (CommonUtil.showNoElecTip(this)) {
            return;
        }
        // If the test course has not been read, the course screen opens with type 2 and this
        // activity finishes before any camera setup.
        boolean value = PreferenceUtil.instance().getValue(this, "had_read_test_course", false);
        // Written before the course check, so the value is stored even when the method redirects.
        PreferenceUtil.instance().putValue(CommonUtil.getContext(), "is_front_camera", false);
        if (!value) {
            Intent intent = new Intent(CameraActivity.this, CourseActivity.class);
            BiTrackUtil.getInstance().setEvent(33554432, 3);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
            return;
        }
        isShowDownLoad();
        CameraUtil.getInstance().init();
        BiTrackUtil.getInstance().setEvent(671088897, 2);
        if (!PreferenceUtil.instance().getValue(this, "had_taken_pic", false)) {
            showRemindDialog();
        }
        // Re-arms capture: clearing takePhotoDone lets onResume start the preview again.
        takePhotoDone = false;
        showRearView();
        resultImg.setVisibility(View.GONE);
        if (start) {
            mDetectionManager.setOnPause(false);
            mDetectionManager.onStartCamera();
        } else {
            mCameraView.setFacing(CameraInfo.CAMERA_FACING_BACK);
        }
    }

    @Override
    public void setFocusArea(Rect rotatedPreviewArea, Point point) {
        if (mDetectionManager != null) {
            mDetectionManager.setFocusArea(rotatedPreviewArea, point);
        }
    }

    /**
     * Requests for the other camera facing are ignored; otherwise a capture is started through the
     * manager, if it exists.
     */
    @Override
    public void autoTakePhoto(boolean front) {
        LogUtil.e(TAG, "autoTakePhoto ... autoTakePhoto() mDetectionManager != null: " + (mDetectionManager != null));
        if (front != isFrontCamera) {
            return;
        }
        if (mDetectionManager != null) {
            isStartTaken = true;
            mDetectionManager.takePhoto();
        }
    }

    /**
     * Maps result codes to tip strings; 0 shares the first code's message, and any unlisted code
     * returns an empty string.
     */
    private String getPhotoTip(int code) {
        switch (code) {
            case 0:
            case 83951873:
                return getString(R.string.photo_tips_light_uneven);
            case 83951874:
                return getString(R.string.photo_tips_front_light_insufficient);
            case 83951875:
                return getString(R.string.photo_tips_front_light_uneven_insufficient);
            case 83951876:
                return getString(R.string.photo_tips_front_no_face);
            case 83952128:
                return getString(R.string.photo_tips_head_turn_right);
            case 83952129:
                return getString(R.string.photo_tips_far_away);
            case 83952130:
                return getString(R.string.photo_tips_come_closer);
            case 83952131:
                return getString(R.string.photo_tips_no_face_detect);
            case 83952132:
                return getString(R.string.photo_tips_head_turn_left);
            case 83952133:
                return getString(R.string.photo_tips_head_down);
            case 83952134:
                return getString(R.string.photo_tips_head_up);
            case 83952135:
                return getString(R.string.photo_tips_pick_up_glasses);
            case 83952136:
                return getString(R.string.photo_tips_move_to_right);
            case 83952137:
                return getString(R.string.photo_tips_move_to_left);
            default:
                LogUtil.i("default", "default");
                break;
        }
        return "";
    }

    @Override
    public void cancelAutoTake(int code) {
        LogUtil.e(TAG, "cancelAutoTake   " + code);
        CommonUtil.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                isStartTaken = false;
            }
        });

    }

    @Override
    public void executeNextPhotoTake(int cameraInfo) {
        // Both forwarders do nothing when the manager is null, so a callback arriving without a
        // manager is dropped quietly.
        if (mDetectionManager == null) {
            return;
        }
        mDetectionManager.continuousShoot(cameraInfo);
    }

    @Override
    public void takePicture() {
        if (mDetectionManager == null) {
            return;
        }
        mDetectionManager.takePicture();
    }

    @Override
    public void takePhotoCallback(Uri uri, int mark, long takePhotoTime) {
        isStartTaken = false;
        if (mDetectionManager != null) {
            mDetectionManager.onStopCamera();
            mDetectionManager.setOnPause(true);
        }
        takePhotoDone = true;
        Intent intent = new Intent(CameraActivity.this, AnalysisActivity.class);
        intent.putExtra("key_activity_type", mType);
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("key_intent_banner_start_time", mStartTime);
        intent.putExtra("key_intent_banner_end_time", mEndTime);
        intent.putExtra("key_intent_banner_url", mActivityUrl);
        intent.putExtra("key_first_join_activity", firstJoinActivity);
        intent.putExtra("key_take_photo_time", takePhotoTime);
        // The facing is read from the camera view at callback time instead of from isFrontCamera.
        intent.putExtra("isFront", mCameraView.getFacing() == CameraInfo.CAMERA_FACING_FRONT);
        startActivity(intent);
        // Passing 0, 0 removes the transition animation to the analysis screen.
        overridePendingTransition(0,0);
        // Resets the shared analysis state and progress to 0 so that the next screen starts from
        // the beginning.
        CommonUtil.setAnalysisState(0);
        CommonUtil.setAnalysisProgress(0);
        BiTrackUtil.getInstance().setEvent(33554432, 0);

        IntegralIncreaseManager.getInstance().skinExam();
        // Finishing the activity removes it from the back stack, so back from the analysis screen
        // does not return to this camera.
        finish();
    }

    @Override
    public void onFaceDetect(final boolean isFaceDetect) {
        LogUtil.i(TAG, "onFaceDetect() enter...");
        ImageUtil.setCameraWidth(mCameraView.getMeasuredWidth());
        ImageUtil.setCameraHeight(mCameraView.getMeasuredHeight());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (guideGif == null) {
                    return;
                }
                // The gif is hidden when a face is found or the user has turned it off, and shown
                // otherwise; visibility is changed only when it differs.
                if (isFaceDetect || !isGifShow) {
                    if (guideGif.getVisibility() != View.GONE) {
                        guideGif.setVisibility(View.GONE);
                    }
                    return;
                }
                if (guideGif.getVisibility() != View.VISIBLE) {
                    guideGif.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns true only if the camera permission is held. Without it, a first request is made when
     * neither the stored never-show flag nor the session flag is set; otherwise the settings
     * dialog opens. For example, after a never-ask-again refusal the stored flag is true, so the
     * next check opens the dialog.
     */
    private boolean checkPermissions() {
        permissionManager = PermissionManager.getInstance();
        boolean hasCameraPermission = permissionManager.hasPermission(this, android.Manifest.permission.CAMERA);
        boolean isFirst = PreferenceUtil.instance().getValue(this, "is_camera_permission_never_show", false);
        if (!hasCameraPermission) {
            if (!isFirst && !isCameraPermissionForbidden) {
                permissionManager.requestPermission(this, android.Manifest.permission.CAMERA);
            } else {
                showSetCameraPermission();
            }
            return false;
        } else {
            LogUtil.i(TAG, "checkPermissions() has camera Permission...");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // permissionManager is set only inside checkPermissions, so results arriving before any
        // check are not forwarded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onForbidden(int requestCode, String permission) {
        LogUtil.e(TAG, "onForbidden(int requestCode, String permission) " + permission);
        if (android.Manifest.permission.CAMERA.equals(permission)) {
            isCameraPermissionForbidden = true;
            PreferenceUtil.instance().putValue(this, "is_camera_permission_never_show", false);
        }
    }

    @Override
    public void onForbiddenAndNeverAskAgain(int requestCode, String permission) {
        LogUtil.e(TAG, "onForbiddenAndNeverAskAgain " + permission);
        // The stored flag becomes true, so future instances also skip the request and open the
        // settings dialog.
        savePermissionResultToSp(permission, true);
    }

    @Override
    public void onGranted(int requestCode, String permission) {
        LogUtil.e(TAG, "onGranted " + permission);
        // Clears both flags, so a later loss of permission leads to a fresh request.
        savePermissionResultToSp(permission, false);
    }

    /**
     * Only the camera permission updates the flags; results for other permissions are ignored.
     */
    private void savePermissionResultToSp(String permission, boolean isForbiddenAndNeverAskAgain) {
        if (android.Manifest.permission.CAMERA.equals(permission)) {
            isCameraPermissionForbidden = isForbiddenAndNeverAskAgain;
            PreferenceUtil.instance()
                .putValue(this, "is_camera_permission_never_show", isForbiddenAndNeverAskAgain);
        }
    }

    @Override
    public void showPermissionSettingView(String permission) {
        LogUtil.e(TAG, "showPermissionSettingView " + permission);
    }

    private void showSetCameraPermission() {
        LogUtil.e(TAG, "showSetCameraPermission 请去设置界面设置<相机>权限!");
        // The guard keeps the same dialog fragment from being shown twice when checks repeat on
        // each resume.
        if (cameraPermission != null && !cameraPermission.isAdded() && !cameraPermission.isVisible()) {
            cameraPermission.setContentText(getString(R.string.permission_camera_set));
            cameraPermission.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    /**
     * Created once per activity; the content text is filled in only when showSetCameraPermission
     * shows it.
     */
    private void createPermissionDialog() {
        cameraPermission = CustomDialog.newInstance();
        cameraPermission.setNeverRemindViewShow(false);
        cameraPermission.setNegativeButton(getString(R.string.permission_cancel));
        cameraPermission.setPositiveButton(getString(R.string.permission_setting));
        cameraPermission.setOnDialogClickListener(this);
        cameraPermission.setTitleText(getString(R.string.str_deleted_dialog_title));
    }

    @Override
    public void onCancel() {
        // The camera is useless without permission, so declining also closes the screen.
        cameraPermission.dismiss();
        finish();
    }

    @Override
    public void onConfirmed() {
        // Opens system settings and finishes, so returning from settings creates a new instance
        // that runs the permission check again.
        cameraPermission.dismiss();
        if (permissionManager != null) {
            permissionManager.openSystemSettingActivity(this);
        }
        finish();
    }
}
