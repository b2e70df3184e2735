/*
 * Runs a full-screen mirror: a camera preview with skin frames, a zoom bar, window-brightness or
 * front-flash controls, a help overlay, frame capture and an effect service switched by the steamy
 * preference. onCreate sets up the window, finds views and loads preferences. onResume builds the
 * controls, registers the battery receiver and phone-state listener, and starts the camera once
 * corePermissionGrantWhenOnResume runs. onPause closes the camera, saves brightness and zoom, and
 * restores the window brightness and the global flashlight setting. Camera events arrive through
 * mCameraPreviewCallback, whose preview-start handler sizes the layout and creates the zoom bar
 * and gesture handler that then drive CameraPreview.
 */
package com.android.hwmirror;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.hwmirror.control.MirrorControl;
import com.android.hwmirror.control.PhoneStateController;
import com.android.hwmirror.control.ZoomControl;
import com.android.hwmirror.report.HwMirrorReporter;
import com.android.hwmirror.sound.SoundUtil;
import com.android.hwmirror.sound.SystemMuteChangeReceiver;
import com.android.hwmirror.steamy.cmd.Command;
import com.android.hwmirror.ui.CameraPreview;
import com.android.hwmirror.ui.MirrorToast;
import com.android.hwmirror.ui.PreviewFrameLayout;
import com.android.hwmirror.util.UIUtil;
import com.android.hwmirror.util.Util;
import com.android.hwmirror.util.ZoomFromPref;
import com.huawei.permission.PermissionCallback;

import java.text.NumberFormat;

public class Mirror extends PermissionActivityBase
        implements PhoneStateController.OnPhoneStateChangedListener, ZoomFromPref {
    private static final String TAG = "Mirror";

    // 手机电量
    public static final int DISABLE_FLASH_BATTERY_VALUE = 15;

    // 定义最长60s后关闭屏幕需常亮状态
    private static final long SCREEN_DELAY = 60 * 1000; // 60 seconds

    /**
     * Window brightness used by initializeScreenBrightness when no value was saved; window
     * brightness runs from 0 to 1.
     */
    private static final float sDefaultBrightness = 0.7f;

    /**
     * The brightness, zoom value and zoom time keys are written by writePreference on pause, the
     * skin index on each skin tap, and the steamy flag by setSteamyOn.
     */
    private static final String sBrightnessKey = "sBrightnessKey";

    private static final String sZoomValueKey = "sZoomValueKey";

    private static final String sZoomTimeKey = "sZoomTimeKey";

    private static final String sSkinIndexKey = "sSkinIndexKey";

    private static final String sSteamyKey = "sSteamyKey";

    private static final String sShowHelpKey = "sShowHelpKey";

    private static final String sIsShowWhenNextKey = "sIsShowWhenNextKey";

    /**
     * Zoom returned by getZoomFromPref when nothing was saved or the saved value is older than
     * sTimeDuration.
     */
    private static final int sZoomDefault = 3;

    /**
     * Freshness window for the saved zoom: 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long sTimeDuration = 30 * 60 * 1000;

    private static final float MIRROR_PREVIEW_RATIO = 16f / 9f;

    // help 页面改版后新增变量
    private TextView mHelpBrightnessTips;
    /**
     * Fraction of the help layout's measured height used as the brightness tips block's top margin
     * in showHelp; a layout 2000 px tall gives a 500 px margin.
     */
    private static final float mHelpHeightPercent = 0.25f;
    /**
     * Starts at 69, but initializeSomeViews overwrites it from an integer resource before
     * updateHelpLayout reads it.
     */
    private int HELP_BRIGHTNESS_TIPS_MARGIN_TOP = 69;
    private static final int HELP_BRIGHTNESS_TIPS_LAYOUT_HEIGHT = 107;
    private static final int HELP_PRESS_TIPS_LAYOUT_HEIGHT = 107;
    private static final int HELP_BRIGHTNESS_TIPS_LAYOUT_MARGIN_TOP = 1;
    private static final int HELP_PRESS_TIPS_LATOUT_MARGIN_TOP = 1;
    /**
     * updateHelpLayout passes each of these margins through Util.toBaseDimension and then
     * Util.dip2px before applying it.
     */
    private static final int HELP_ZOOM_VIEW__MARGIN_TOP = 115;
    private static final int ZOOM_BAR_LAYOUT__MARGIN_BOTTOM = 69;

    private RelativeLayout mHelpBrightnessTipsLayout;
    private RelativeLayout mHelpPressTipsLayout;
    private TextView mHelpZoomView;
    /**
     * Found as a ViewStub; updateHelpLayout sets its bottom margin, and initializeZoomBar hands
     * the view with the same id to ZoomControl.
     */
    private ViewStub mZoomBarLayout;

    // Switch 按钮
    private Switch mHelpBlowSwitch;

    // 屏幕方向改变监听器
    private MyOrientationEventListener mOrientationEventListener;
    // 屏幕方向
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    // 提示
    private MirrorToast mToast;

    // 闪光灯打开标识
    private int mFlashLightStatus = 0;

    // 预览界面
    private PreviewFrameLayout mCameraPreviewLayout;
    // 预览
    private CameraPreview mCameraPreview;
    // 拍照
    private View mSnapshotButton;
    /**
     * Overlay that flashes on capture: doCaptureAnimation sets its alpha to 0.7 and fades it to 0.
     */
    private View mAnimationFrame;
    // 帮助页
    private RelativeLayout mHelpLayout;
    // Skin 选择
    // 背景图片
    private ImageView mSkinButton;

    private View mSkinView;

    /**
     * Created once in initializeBrightnessControl and re-bound on every resume; its buttons report
     * through mBrightnessBarChangedListener.
     */
    private MirrorControl mBrightnessControl;

    private View mBrightnessButton;

    // 预览手势
    private PreviewGesture mPreviewGesture;

    // 控制放大缩小
    private ZoomControl mZoomBar;

    /**
     * Top container that refreshTopView pads by the notch height.
     */
    private FrameLayout mTopView;

    /**
     * True outside the onResume to onPause span. It starts true, so
     * corePermissionGrantWhenOnResume does nothing before the first resume.
     */
    private boolean mIsPaused = true;
    private EffectService mEffectService;
    /**
     * True while the effect service reports its effect as on; dispatchTouchEvent then cancels
     * touches for the views, and showHelp refuses to open.
     */
    private boolean mEffectMode;
    private ImageView mHelpButton;
    private PhoneStateController mPhoneStateController;

    /**
     * Runs deferred work by message code: 0 takes the permission snapshot, 1 fetches a frame and 2
     * starts the steamy service, with the codes sent by doPrePermissionResult. Built with the
     * no-argument constructor, it uses the looper of the thread that creates the activity; it also
     * carries the keep-screen-on timer and the preview-start work.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage msg:" + msg.what);
            switch (msg.what) {
                case 0:
                    if (mCameraPreview != null) {
                        mCameraPreview.permissionSnapshot();
                    }
                    break;
                case 1:
                    if (mCameraPreview != null) {
                        mCameraPreview.fetchFrame();
                    }
                    break;
                case 2:
                    if (mEffectService != null) {
                        mEffectService.startSteamyService();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * False once the battery is at or below DISABLE_FLASH_BATTERY_VALUE. onPause resets it to
     * true, so the next resume checks again from the high state.
     */
    private boolean mBatteryIsHigh = true;

    /**
     * Reacts to battery broadcasts only when the preview reports front flash support, and calls
     * doAferBatteryChanged only when the state moves between low and high.
     */
    private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (mCameraPreview.getFrontFlashSupported()) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                int current = bundle.getInt("level");// 获得当前电量
                int total = bundle.getInt("scale");// 获得手机总电量
                // Converts the level to a percentage of the scale: level 30 of scale 200 gives 15,
                // which counts as low.
                int percent = current * 100 / total;
                boolean batteryIsLow = percent <= DISABLE_FLASH_BATTERY_VALUE;
                // !mBatteryIsHigh is the stored low state, so this fires only on a change: stored
                // high with a 14% reading calls through, while a second low reading does nothing.
                if (batteryIsLow != !mBatteryIsHigh) {
                    doAferBatteryChanged(batteryIsLow);
                    Log.e(TAG, "current battery is :" + mBatteryIsHigh);
                }
            }
        }
    };

    /**
     * Records the new state, enables or disables the brightness adjust buttons, and switches the
     * flash mode only while the preview is running; going low also shows a toast.
     */
    private void doAferBatteryChanged(boolean batteryIsLow) {
        mBatteryIsHigh = !batteryIsLow;
        mBrightnessControl.enableAdjustButton(!batteryIsLow);
        if (mCameraPreview != null && mCameraPreview.isIsPreviewing()) {
            mCameraPreview.setFlashMode(!batteryIsLow);
        }
        if (batteryIsLow) {
            String tips = getResources()
                    .getString(R.string.Dialog_FlashOff_BatteryLowTips);
            showTips(tips);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so the receiver is active only in the
     * foreground. The battery broadcast is sticky, so registering delivers the current level at
     * once.
     */
    private void registerBatteryChangedReceiver() {
        registerReceiver(mBatteryInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void unRegisterBatteryChangedReceiver() {
        unregisterReceiver(mBatteryInfoReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        if (mEffectService != null) {
            mEffectService.dispatchTouchEvent(evt);
        }
        if (mEffectMode) {
            MotionEvent cancelEvt = MotionEvent.obtain(evt);
            cancelEvt.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvt);
            // The copy made by obtain is recycled here, since nothing else uses it after dispatch.
            cancelEvt.recycle();
            return true;
        }
        return super.dispatchTouchEvent(evt);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume begin");
        // Cleared before the permission check, because corePermissionGrantWhenOnResume returns
        // early while the flag is set and would not start the camera.
        mIsPaused = false;

        // The notch padding is re-read on each resume, so any change to the notch switch made
        // while the activity was away is applied.
        if (Util.hasNotchInScreen() && Util.isRealFullEnable()
                && (!Util.isTabletProduct())) {
            refreshTopView();
        }
        super.onResume();

        // 初始化控件
        initializeChangeSkinView();
        // 初始化效果服务
        initializeEffectService();

        // The controller is resumed before this activity is added as listener; onPause removes it
        // and then pauses the controller.
        mPhoneStateController.onResume();
        mPhoneStateController.addPhoneStateListener(this);

        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
        checkCorePermissionWhenOnResume();
        // 初始化提示标签
        mIsTipsShown = false;
        // Brightness is applied before initializeBrightnessControl, which reads the current window
        // brightness for the button's content description.
        initializeScreenBrightness();
        initializeBrightnessControl();
        mHelpButton.setVisibility(View.VISIBLE);
        mSkinButton.setVisibility(View.VISIBLE);
        mHelpButton.setEnabled(true);
        mSkinButton.setEnabled(true);

        // Without the audio permission the steamy flag is forced off, and the switch below is
        // synced to the stored value.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            setSteamyOn(false);
        }
        if (mHelpBlowSwitch != null) {
            mHelpBlowSwitch.setChecked(isSteamyOn());
        }

        initWindowSize();
        // Starts the 60-second keep-screen-on countdown.
        keepScreenOnAwhile();

        registerBatteryChangedReceiver();

        // Acts once on each permission callback that is marked enabled.
        doPrePermissionResult();

        if (mSystemMuteChangeReceiver != null) {
            mSystemMuteChangeReceiver.initialize(this);
        }
        Log.i(TAG, "onResume end");
    }

    /**
     * When the notch switch check reports open, the top view gets no padding; otherwise it is
     * pushed down by the notch height. Does nothing until initializeSomeViews has found the view.
     */
    private void refreshTopView() {
        if (mTopView == null) {
            return;
        }
        if (Util.isEMUINotchSwitchOpen(getApplicationContext())) {
            mTopView.setPadding(0, 0, 0, 0);
        } else {
            mTopView.setPadding(0, Util.getNotchHeight(), 0, 0);
        }
    }

    // 处理已授权但尚未执行的权限回调
    protected void doPrePermissionResult() {
        // Each enabled callback's message type goes to mHandler and its flag is cleared, so a
        // grant is acted on only once; the codes map to the cases in mHandler.
        mIsCallback = false;
        int size = permissionCallbackArray.size();
        for (int i = 0; i < size; i++) {
            PermissionCallback permissionCallback = permissionCallbackArray.get(i);
            if (permissionCallback != null && permissionCallback.isPermissionEnable()) {
                mHandler.sendEmptyMessage(permissionCallback.getMsgType());
                permissionCallback.setPermissionEnable(false);
            }
        }
    }

    // 设置闪光灯关闭
    private void setTorchDisable() {

        // Saves the current global flashlight value and writes -1 only when it read 0;
        // setTorchEnable restores the saved value only if the setting still reads -1. Example: 0
        // is read and -1 written, then on pause -1 is read and 0 written back. Writing a global
        // setting can be refused, so SecurityException is caught and logged.
        mFlashLightStatus = Settings.Global.getInt(getContentResolver(), "flashlight_current_state", 0);
        try {
            if (0 == mFlashLightStatus) {
                Settings.Global.putInt(getContentResolver(), "flashlight_current_state", -1);
            }
        } catch (SecurityException e) {
            Log.w(TAG, "Settings SecurityException");
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Settings IllegalArgumentException");
        }
    }

    // 设置闪光灯打开
    private void setTorchEnable() {

        // If the setting no longer reads -1, it was changed after setTorchDisable and is left as
        // it is.
        int status = Settings.Global.getInt(getContentResolver(), "flashlight_current_state", 0);
        if (-1 == status) {
            try {
                Settings.Global.putInt(getContentResolver(), "flashlight_current_state", mFlashLightStatus);
            } catch (SecurityException e) {

                Log.w(TAG, "Settings SecurityException");
            } catch (IllegalArgumentException e) {

                Log.w(TAG, "Settings IllegalArgumentException");
            }
        }
    }

    // if the device is at call or waiting, just toast tips for user
    private void showFogToastIfNeed() {
        if (mPhoneStateController.isInCall(this) && isSteamyCanOn()) {
            showTips(getResources().getString(R.string.pref_mirror_show_fog_disable_tips));
        }
    }

    @Override
    public void onBackPressed() {
        // 当回退键点击后，如果提示视图存在，则首先隐藏提示视图，再次点击后退，相机才退出

        // 点击后退，效果关闭
        if (mEffectService == null || !mEffectService.onBackPressed()) {
            // Back is handled in priority order: the effect service first, then an open help
            // overlay, then a stopped preview, and only then the default behaviour.
            if (mHelpLayout.getVisibility() == View.VISIBLE) {
                exitHelp(null);
            }
            // 预览冻结时，恢复预览
            else if (mCameraPreview != null && !mCameraPreview.isPreviewing()) {
                mCameraPreview.freezePreview(mOrientation);
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * The overlay jumps to 0.7 alpha and fades to 0 over 300 ms on a hardware layer. When the fade
     * ends, mAnimationEndAtion calls freezePreview. The tips flag set here is cleared by the next
     * onPreviewFrozen.
     */
    protected void doCaptureAnimation() {
        mDonotShowStartprewTips = true;
        mAnimationFrame.setAlpha(0.7f);
        mAnimationFrame.animate()
                .withLayer()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(mAnimationEndAtion)
                .start();
    }

    // 获取屏幕尺寸
    private void initWindowSize() {
        // getRealMetrics includes the system bar areas; the size is only logged.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int wndWidth = dm.widthPixels;
        int wndHeight = dm.heightPixels;
        Log.v(TAG, String.format("window Size wh:(%d,%d)", wndWidth, wndHeight));
    }

    // 初始化亮度控制栏
    private void initializeBrightnessControl() {
        // Created once; later resumes only re-bind it to the current brightness layout.
        if (mBrightnessControl == null) {
            mBrightnessControl = new MirrorControl();
            mBrightnessControl.setListener(mBrightnessBarChangedListener);
        }
        mBrightnessControl.initialize(findViewById(R.id.brightness_layout));
        mBrightnessButton = findViewById(R.id.brightnessbar_middle);

        // The content description gives the brightness as a percent rounded up to a multiple of
        // ten, so 0.73 is read as 80%.
        mBrightnessButton.setContentDescription(getBrightnessPercentStr(getCurrentBrightness()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate begin");
        // The window flags and the no-title feature are set before setContentView, since
        // requestWindowFeature must come before content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        registerPermissionsCallBack();
        mOrientationEventListener = new MyOrientationEventListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.mirror_main);

        getWindow().setBackgroundDrawable(null);

        // On notch screens with full-screen mode on a non-tablet, the layout extends into the
        // cutout on the short edges; otherwise full screen is dropped and the status bar is
        // painted black.
        if (Util.hasNotchInScreen()) {
            if (Util.isRealFullEnable() && !Util.isTabletProduct()) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } else {
                // 取消FLAG_FULLSCREEN，并设置状态栏颜色为黑色
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }

        // Preferences and the mute receiver must exist before initializeSomeViews, which reads the
        // steamy flag for the switch.
        mPreference = PreferenceManager.getDefaultSharedPreferences(this);
        mSystemMuteChangeReceiver = new SystemMuteChangeReceiver();
        initializeSomeViews();
        checkCorePermissionWhenOnCreate();
        // The callback is attached only after initializeSomeViews has found mCameraPreview.
        mCameraPreview.setCallback(mCameraPreviewCallback);

        // Created here, but this activity is added as its listener only in onResume.
        mPhoneStateController = new PhoneStateController(this);

        initSoundPlayer();
        Log.i(TAG, "onCreate end");
    }

    private void initSoundPlayer() {
        // Sound setup runs on the shared AsyncTask pool, off the UI thread, and gets the
        // application context.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "initSoundPlayer, enter");
                SoundUtil.initSoundPlayer(getApplicationContext());
                Log.d(TAG, "initSoundPlayer, exit");
            }
        });
    }

    /**
     * Built once, on the first resume, with the phone-state controller. Its listener records
     * mEffectMode; when the effect turns on it closes help, then calls freezePreview if the
     * preview is not running or cancelFrozen if it is.
     */
    private void initializeEffectService() {
        if (mEffectService == null) {
            mEffectService = new EffectService(this,
                    new EffectService.Listener() {
                        @Override
                        public void onEffect(boolean on) {
                            mEffectMode = on;
                            if (on) {
                                exitHelp(mHelpButton);
                                if (!mCameraPreview.isPreviewing()) {
                                    mCameraPreview.freezePreview(mOrientation);
                                } else {
                                    mCameraPreview.cancelFrozen();
                                }
                            }
                        }
                    }, mPhoneStateController);
        }
    }

    /**
     * The two drawable arrays are indexed in parallel, one for the button icon and one for the
     * frame background, so they must be the same length. They load before getSkinIndex, whose
     * default range check uses mSkinButtonDrawables.
     */
    private void initializeChangeSkinView() {
        mSkinButton = (ImageView) findViewById(R.id.change_skin);
        mSkinView = findViewById(R.id.skin_view);
        mSkinButtonDrawables = Util.getDrawableArray(R.array.skin_buttom_drawables, this);
        mSkinDrawables = Util.getDrawableArray(R.array.skin_drawables, this);
        mSkinIndex = getSkinIndex();
        mSkinButton.setImageResource(mSkinButtonDrawables[mSkinIndex]);
        mSkinView.setBackgroundResource(mSkinDrawables[mSkinIndex]);

        mSkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HwMirrorReporter.reportHwMirrorClickPhotoFrame(Mirror.this);
                // Cycles through the skins: with three skins, index 2 becomes 3 % 3 = 0. Each
                // change is saved at once.
                mSkinIndex = ++mSkinIndex % mSkinButtonDrawables.length;
                mSkinButton.setImageResource(mSkinButtonDrawables[mSkinIndex]);
                mSkinView.setBackgroundResource(mSkinDrawables[mSkinIndex]);
                writePreference(sSkinIndexKey, mSkinIndex);
            }
        });
    }

    // 判断是否需要显示帮助提示视图
    private void showHelpViewIfNeeded() {
        // Help opens on its own only on the first preview start; the flag is then stored as true,
        // so later starts keep it closed.
        boolean showHelp = mPreference.getBoolean(sShowHelpKey, false);
        TextView doubleTap = (TextView) mHelpLayout.findViewById(R.id.mirror_help_double_tap_msg);
        TextView lightTips = (TextView) mHelpLayout.findViewById(R.id.mirror_help_brigheness_tips);
        if (doubleTap != null) {
            // The double-tap text depends on whether the preview supports dragging.
            int tipsID = (mCameraPreview != null && mCameraPreview.isDragSupport()) ? R.string.pref_mirror_help_double_tap_tips
                    : R.string.pref_mirror_help_double_tap_tips_drag_unsupport;
            doubleTap.setText(tipsID);
        }
        // With front flash the tip describes the flash button; otherwise it describes window
        // brightness.
        if (mCameraPreview != null && mCameraPreview.getFrontFlashSupported()) {
            lightTips.setText(R.string.pref_mirror_help_flash_button_tips);
        } else {
            lightTips.setText(R.string.pref_mirror_help_brightness_tips);
        }
        if (showHelp) {
            exitHelp(mHelpLayout);
        } else {
            showHelp(mHelpLayout);
            SharedPreferences.Editor editor = mPreference.edit();
            editor.putBoolean(sShowHelpKey, true);
            editor.apply();
        }
    }

    /**
     * Finds the main views, sets the help margins, and wires the blow switch and help button. The
     * views must be found before updateHelpLayout, which reads their layout params.
     */
    private void initializeSomeViews() {
        // 顶部View
        mTopView = (FrameLayout) findViewById(R.id.top_view);
        // 预览View布局
        mCameraPreviewLayout = (PreviewFrameLayout) findViewById(R.id.camera_preview_layout);
        // 预览View
        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mSnapshotButton = findViewById(R.id.snapshot);
        mAnimationFrame = findViewById(R.id.animation_frame);
        // 帮助页
        mHelpLayout = (RelativeLayout) findViewById(R.id.mirror_help_main_layout);
        // 帮助提示
        mHelpBrightnessTips = (TextView) findViewById(R.id.mirror_help_brigheness_tips);
        mHelpBrightnessTipsLayout = (RelativeLayout) findViewById(R.id.mirror_help_tap_tips_layout);
        mHelpPressTipsLayout = (RelativeLayout) findViewById(R.id.mirror_help_press_tips_layout);
        mHelpZoomView = (TextView) findViewById(R.id.mirror_help_zoom_msg);
        mZoomBarLayout = (ViewStub) findViewById(R.id.zoombar_layout);

        // 从资源中读取帮助提示的上边距
        Resources resources = getResources();
        HELP_BRIGHTNESS_TIPS_MARGIN_TOP = resources
                .getInteger(R.integer.help_brightness_tips_margin_top);
        updateHelpLayout();

        mHelpBlowSwitch = (Switch) findViewById(R.id.mirror_help_blow_switch);
        if (mHelpBlowSwitch != null) {
            mHelpBlowSwitch.setChecked(isSteamyOn());
            mHelpBlowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling the switch stores the steamy flag and starts or stops the service.
                    if (isChecked) {
                        enableBlow();
                    } else {
                        disableBlow();
                    }
                }
            });
        }

        Drawable ic = getDrawable(R.drawable.ic_mirror_description_blowing);
        if (ic != null) {
            // Auto-mirroring flips the icon under right-to-left layouts.
            ic.setAutoMirrored(true);
            ((ImageView) findViewById(R.id.mirror_help_blow_ic)).setImageDrawable(ic);
        }

        // 帮助button
        mHelpButton = (ImageView) findViewById(R.id.mirror_help_button);
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help button toggles the overlay; only opening it is reported.
                if (isHelpShowing()) {
                    exitHelp(view);
                } else {
                    HwMirrorReporter.reportHwMirrorClickHelpButton(Mirror.this);
                    showHelp(view);
                }
            }
        });
    }

    /**
     * The flag is stored before the permission check, so it already reads on when a later grant is
     * handled; with the permission already held, the service starts at once.
     */
    private void enableBlow() {
        setSteamyOn(true);
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            if (mEffectService != null) {
                mEffectService.startSteamyService();
            }
        } else {
            // 没权限的情况下权限申请成功回调函数中会进行操作
            requestPermission(Manifest.permission.RECORD_AUDIO, 1);
        }
    }

    private void disableBlow() {
        setSteamyOn(false);
        if (mEffectService != null) {
            mEffectService.stopSteamyService();
        }
    }

    /**
     * Each margin constant goes through Util.toBaseDimension and then Util.dip2px. The brightness
     * tips block's params are kept in mHelpBrightnessLayoutParams so showHelp can set their top
     * margin after layout.
     */
    private void updateHelpLayout() {
        final RelativeLayout.LayoutParams brightnessTipsParams = (RelativeLayout.LayoutParams) mHelpBrightnessTips
                .getLayoutParams();
        mHelpBrightnessLayoutParams = (RelativeLayout.LayoutParams) mHelpBrightnessTipsLayout
                .getLayoutParams();
        final RelativeLayout.LayoutParams pressTipsParams = (RelativeLayout.LayoutParams) mHelpPressTipsLayout
                .getLayoutParams();
        final RelativeLayout.LayoutParams zoomViewParams = (RelativeLayout.LayoutParams) mHelpZoomView
                .getLayoutParams();
        final FrameLayout.LayoutParams zoomBarParams = (FrameLayout.LayoutParams) mZoomBarLayout
                .getLayoutParams();
        final int HELP_BRIGHTNESS_TIPS_LAYOUT_MARGIN_TOP_VALUE = Util
                .toBaseDimension(HELP_BRIGHTNESS_TIPS_MARGIN_TOP);
        final int HELP_BRIGHTNESS_TIPS_LATOUT_MARGIN_TOP_VALUE = Util
                .toBaseDimension(HELP_PRESS_TIPS_LATOUT_MARGIN_TOP);
        final int HELP_ZOOM_VIEW__MARGIN_TOP_VALUE = Util
                .toBaseDimension(HELP_ZOOM_VIEW__MARGIN_TOP);
        final int ZOOM_BAR_LAYOUT__MARGIN_BOTTOM_VALUE = Util
                .toBaseDimension(ZOOM_BAR_LAYOUT__MARGIN_BOTTOM);
        brightnessTipsParams.topMargin = Util.dip2px(this,
                HELP_BRIGHTNESS_TIPS_LAYOUT_MARGIN_TOP_VALUE);
        pressTipsParams.topMargin = Util.dip2px(this,
                HELP_BRIGHTNESS_TIPS_LATOUT_MARGIN_TOP_VALUE);
        zoomViewParams.bottomMargin = Util.dip2px(this, HELP_ZOOM_VIEW__MARGIN_TOP_VALUE);
        zoomBarParams.bottomMargin = Util.dip2px(this,
                ZOOM_BAR_LAYOUT__MARGIN_BOTTOM_VALUE);
        mHelpBrightnessTips.setLayoutParams(brightnessTipsParams);
        mHelpPressTipsLayout.setLayoutParams(pressTipsParams);
        mHelpZoomView.setLayoutParams(zoomViewParams);
        mZoomBarLayout.setLayoutParams(zoomBarParams);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause begin");
        // Set first, so a late corePermissionGrantWhenOnResume does nothing.
        mIsPaused = true;

        // Closing help also unmasks the preview and re-enables the effect service.
        if (isHelpShowing()) {
            exitHelp(mHelpLayout);
        }

        if (mCameraPreview != null) {
            mCameraPreview.closeCamera();
        }
        Log.v(TAG, "mirror i am call onpause!");
        // mEffectService is created in onResume, which always runs before onPause.
        mEffectService.clearStreamOnStatus();
        mEffectService.onPause();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        mSnapshotButton.setVisibility(View.GONE);

        resetScreenOn();
        // Brightness is saved while the window override still holds it. After
        // setScreenBrightness(-1) below, getCurrentBrightness would return -1, which
        // initializeScreenBrightness treats as unset and replaces with 0.7.
        writePreference();

        // Puts the global flashlight setting back if this activity marked it with -1.
        setTorchEnable();
        Command.clear();
        unRegisterBatteryChangedReceiver();
        // Reset so that after the next resume a low reading triggers doAferBatteryChanged again.
        mBatteryIsHigh = true;

        // 取消注册监听电话拨打
        mPhoneStateController.removePhoneStateListener(this);
        mPhoneStateController.onPause();

        setScreenBrightness(-1 /* WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE */);

        if (mSystemMuteChangeReceiver != null) {
            mSystemMuteChangeReceiver.release();
        }

        super.onPause();
        Log.i(TAG, "onPause end");
    }

    private void writePreference(String key, int data) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putInt(key, data);
        editor.apply();
        editor.commit();
    }

    /**
     * Saves the window brightness and, when there is a preview, the current zoom and the time of
     * saving, which getZoomFromPref uses to expire the zoom after thirty minutes.
     */
    private void writePreference() {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putFloat(sBrightnessKey, getCurrentBrightness());
        if (mCameraPreview != null) {
            editor.putInt(sZoomValueKey, mCameraPreview.getCurrentZoom());
            editor.putLong(sZoomTimeKey, System.currentTimeMillis());
        }
        editor.apply();
        editor.commit();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // 在亮屏后随着界面的操作都将屏幕设置为常亮状态，一定时间无操时关闭常亮状态
        keepScreenOnAwhile();
    }

    // 定时关闭屏幕常亮状态的task
    private Runnable mResetScreenOnRunnable = new Runnable() {
        @Override
        public void run() {
            resetScreenOn();
        }
    };

    /**
     * Removes any pending timer before clearing the flag, so a call from onPause leaves nothing
     * queued.
     */
    private void resetScreenOn() {
        mHandler.removeCallbacks(mResetScreenOnRunnable);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 定时（默认是60秒）关闭屏幕常亮
    private void keepScreenOnAwhile() {
        // Each call restarts the countdown: the old runnable is removed, the flag is set, and a
        // new clear is scheduled SCREEN_DELAY later. The screen stays on until 60 s pass with no
        // interaction.
        mHandler.removeCallbacks(mResetScreenOnRunnable);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.postDelayed(mResetScreenOnRunnable, SCREEN_DELAY);
    }

    private void initializeScreenBrightness() {
        // -1 means no saved value and selects sDefaultBrightness.
        float brightness = mPreference.getFloat(sBrightnessKey, -1);
        if (brightness == -1) {
            brightness = sDefaultBrightness;
        }
        setScreenBrightness(brightness);
    }

    // 支持前置闪光灯调节时调整闪光灯亮度，否则调整界面亮度
    private void changeScreenBrightness(boolean increase) {
        // The flash path needs flash support, an adjustable flash level and a high battery;
        // otherwise the window brightness changes.
        if (mCameraPreview.getFrontFlashSupported() && mCameraPreview.isFrontFlashAdjustSupported() && mBatteryIsHigh) {
            mCameraPreview.setFlashValue(increase);
            // At either end of the flash range, the button that would go further is disabled and
            // the opposite one enabled; in between, both are enabled.
            if (mCameraPreview.isTheTopValue(increase)) {
                if (increase) {
                    mBrightnessControl.enablePlusButton(false, false);
                    mBrightnessControl.enableMinusButton(true, false);
                } else {
                    mBrightnessControl.enableMinusButton(false, false);
                    mBrightnessControl.enablePlusButton(true, false);
                }
            } else {

                mBrightnessControl.enableAdjustButton(true);
            }
        } else {
            updateCurrentBrightness(increase);
        }
    }

    /**
     * Steps by 0.1 and clamps to 0..1: 0.95 up gives 1.05, clamped to 1.0; 0.05 down gives -0.05,
     * clamped to 0. Also updates the toast and the button's content description.
     */
    private void updateCurrentBrightness(boolean increase) {
        float brightness = getCurrentBrightness();
        if (increase) {
            brightness += 0.1f;
        } else {
            brightness -= 0.1f;
        }

        // 亮度限制在0-1.0之间
        if (brightness > 1.0f) {
            brightness = 1.0f;
        }

        if (brightness < 0.0f) {
            brightness = 0.0f;
        }

        setScreenBrightness(brightness);
        showBrightnessToast(brightness);
        if (mBrightnessButton != null) {
            mBrightnessButton.setContentDescription(getBrightnessPercentStr(brightness));
        }
    }

    /**
     * Rounds up to the next multiple of ten: 0.73 gives 73, and since 73 % 10 = 3 it becomes 80,
     * while 0.5 stays 50. The result is divided by 100.0 and formatted with the locale's percent
     * format before going into the format string.
     */
    private String getBrightnessPercentStr(float brightness) {
        int percent = (int) (brightness * 100);
        if (percent % 10 > 0) {
            percent = (percent / 10 + 1) * 10;
        }

        NumberFormat pnf = NumberFormat.getPercentInstance();
        return String.format(
                getResources().getString(R.string.pref_mirror_brightness_tips_format2),
                pnf.format(percent / 100.0));
    }

    private void showBrightnessToast(float brightness) {
        // 在toast中显示界面亮度为当前值/最大值的百分比
        showTips(getBrightnessPercentStr(brightness));
    }

    /**
     * One MirrorToast is created lazily and reused for every message.
     */
    private void showTips(String msg) {
        if (mToast == null) {
            mToast = new MirrorToast(this);
        }
        mToast.showMessage(msg);
    }

    private void hideTips() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    // 设置该界面的亮度，亮度范围是0-1.0，系统默认的范围是0-255
    // 如果设置为负数，则恢复到系统默认值
    private void setScreenBrightness(float brightness) {
        // Only this window's attributes change; the system brightness setting is untouched.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Returns the window override, which is -1 until initializeScreenBrightness sets a value and
     * again after onPause resets it.
     */
    private float getCurrentBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        return lp.screenBrightness;
    }

    // 初始化缩放控制栏
    private void initializeZoomBar(Camera.Parameters parameters) {
        // Without zoom support mZoomBar stays null; the gesture and frozen-state code checks it
        // before use.
        if (parameters.isZoomSupported()) {
            if (mZoomBar == null) {
                mZoomBar = new ZoomControl();
            }
            mZoomBar.initialize(findViewById(R.id.zoombar_layout), parameters);
            mZoomBar.setListener(mListener);
        }
    }

    // 初始化预览视图布局
    private void initializePreviewFrameLayout(Camera.Parameters parameters) {
        // The gesture handler is created once and reattached on each preview start.
        if (mCameraPreviewLayout != null) {
            setPreviewFrameLayoutAspectRatio(parameters);
            if (mPreviewGesture == null) {
                mPreviewGesture = new PreviewGesture(this, mPreviewGenCallback);
            }
            mCameraPreviewLayout.setPreviewGesture(mPreviewGesture);
        }
    }

    // 设置镜头横竖比
    private void setPreviewFrameLayoutAspectRatio(Camera.Parameters parameters) {
        Camera.Size previewSize = parameters.getPreviewSize();
        // The ratio is height over width of the camera preview size, so 1920x1080 gives 0.5625.
        mCameraPreviewLayout.setAspectRatio(previewSize.height * 1.0 / previewSize.width);
    }

    public void noResponse(View view) {

    }

    // 获取照相点对应的回调函数
    public void fetchFrame(View view) {
        // 判断有没有存储文件的权限
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mCameraPreview != null) {
                mCameraPreview.fetchFrame();
            }
        }
        // 没权限的情况下权限申请成功回调函数中会进行操作
        else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
        }
    }

    /**
     * Without storage permission, the current frame is backed up before the request; the grant
     * path later calls permissionSnapshot, from onSnapShotStoragePermissionGrant or mHandler code
     * 0.
     */
    public void snapshot(View view) {

        // 判断有没有存储文件的权限
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mCameraPreview != null) {
                mCameraPreview.snapshot();
            }
        }
        // 没权限的情况下权限申请成功回调函数中会进行操作
        else {
            if (mCameraPreview != null) {
                mCameraPreview.backupFrame();
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
        }
    }

    // 隐藏帮助页
    public void exitHelp(View view) {
        // Returns early when help is already hidden, so repeated calls from zoom and brightness
        // changes do not unmask the preview or re-enable the effect service again. The view
        // parameter is not read.
        if (mHelpLayout == null || mCameraPreview == null
                || mHelpLayout.getVisibility() == View.GONE) {
            return;
        }
        mHelpLayout.setVisibility(View.GONE); // 隐藏帮助提示
        mHelpButton.setImageResource(R.drawable.ic_mirror_description);
        mCameraPreview.unMask();
        if (mEffectService != null) {
            mEffectService.enable(true);
        }
    }

    public void showHelp(View view) {
        // Refused in effect mode. The margin is set in a posted runnable so that it reads the
        // layout's height after layout: 25% of the height, e.g. 500 px for 2000 px.
        if (mHelpLayout == null || mCameraPreview == null || mEffectMode) {
            return;
        }
        mHelpLayout.setVisibility(View.VISIBLE);
        mHelpButton.setImageResource(R.drawable.ic_mirror_help_press);
        mHelpLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mHelpBrightnessLayoutParams != null && mHelpLayout != null
                        && mHelpBrightnessTipsLayout != null) {
                    mHelpBrightnessLayoutParams.topMargin = (int) (mHelpLayout.getHeight() * mHelpHeightPercent);
                    mHelpBrightnessTipsLayout.setLayoutParams(mHelpBrightnessLayoutParams);
                }
            }
        });
        // The preview is masked and effects are disabled while help is up; exitHelp reverses both.
        mCameraPreview.mask();
        if (mEffectService != null) {
            mEffectService.enable(false);
        }
    }

    public boolean isHelpShowing() {
        return mHelpLayout != null
                && mHelpLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDestroy() {
        // Relies on onResume having created mEffectService.
        mEffectService.onDestroy();
        mPhoneStateController.onDestroy();

        super.onDestroy();
    }

    // 预览View响应
    private CameraPreview.CameraPreviewCallback mCameraPreviewCallback = new CameraPreview.CameraPreviewCallback() {
        // 拍照回调
        @Override
        public void onCapture(String url) {
            // 隐藏snapshot
            UIUtil.fadeOut(mSnapshotButton);
            // 截屏动画
            doCaptureAnimation();
        }

        // 预览开始回调
        @Override
        public void onPreviewStarted(final Camera.Parameters parameters) {

            // All work is posted to mHandler so view changes run on its thread; a null parameters
            // object skips everything.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (parameters != null) {
                        Camera.Size curPreviewSize = parameters.getPreviewSize();
                        Log.v(TAG, "onPreviewStarted previewSize:" + String.format("%dx%d",
                                curPreviewSize.width, curPreviewSize.height));

                        final double previewSizeRatio = getPreviewSizeRatio(curPreviewSize);

                        // One-shot layout listener: it removes itself first, then reads the decor
                        // view size after the decor view has been laid out.
                        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                getWindow().getDecorView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                int screenWidth = getWindow().getDecorView().getWidth();
                                int screenHeight = getWindow().getDecorView().getHeight();

                                //real preview height
                                int previewHeight = (int) (screenWidth * previewSizeRatio);
                                //for notch full screen issue
                                int iNotchHeight = 0;

                                if (Util.hasNotchInScreen()) {
                                    iNotchHeight = Util.getNotchHeight();
                                    Log.d(TAG, "has notch in onGlobalLayout screenWidth " + screenWidth
                                            + " screenHeight " + screenHeight
                                            + " previewHeight " + previewHeight);
                                }

                                // Black bars are added only when the screen is taller than the
                                // preview. Example: a 1080x2340 screen and a 1920x1080 preview
                                // give ratio 1.777 and previewHeight 1920; with an 80 px notch,
                                // delta = (2340 - 1920 - 80) >> 1 = 170, so the head bar gets 250
                                // and the foot bar 170.
                                if (screenHeight > previewHeight) {
                                    int delta = screenHeight - previewHeight
                                            - iNotchHeight;
                                    delta = delta >> 1;
                                    Log.d(TAG, "in screen onGlobalLayout setPadding " + delta
                                            + " iNotchHeight " + iNotchHeight);
                                    // A notch taller than the spare room makes delta negative, so
                                    // it is clamped to 0.
                                    if (delta < 0) {
                                        delta = 0;
                                    }
                                    FrameLayout mainView =
                                            (FrameLayout) findViewById(R.id.main_root);
                                    if (mainView != null) {
                                        View headBackground = findViewById(R.id.head_black_background);
                                        View footBackground = findViewById(R.id.foot_black_background);
                                        if (headBackground != null && footBackground != null) {
                                            headBackground.getLayoutParams().height = delta + iNotchHeight;
                                            footBackground.getLayoutParams().height = delta;

                                            headBackground.requestLayout();
                                            footBackground.requestLayout();

                                        } else {
                                            // Without the bar views, the root frame is padded by
                                            // the same amounts instead.
                                            mainView.setPadding(0, delta + iNotchHeight, 0, delta);
                                        }
                                    }
                                }
                            }
                        });
                        // 初始化预览布局
                        initializePreviewFrameLayout(parameters);
                        // 初始化缩放
                        initializeZoomBar(parameters);
                        // 显示帮助
                        showHelpViewIfNeeded();

                        // With front flash, the adjust buttons follow the current flash state.
                        if (mCameraPreview.getFrontFlashSupported()) {
                            if (mCameraPreview.isFlashOn()) {
                                mBrightnessControl.enableAdjustButton(true);
                            } else {
                                mBrightnessControl.enableAdjustButton(false);
                            }
                        }
                    }
                }

                // Always long side over short side: 1080x1920 gives 0.5625, which is inverted to
                // 1.777; a square size gives 1.0.
                private double getPreviewSizeRatio(Camera.Size curPreviewSize) {
                    double ratio = (((double) curPreviewSize.width)
                            / ((double) curPreviewSize.height));
                    if (!(ratio > 1.0)) {
                        // make sure previewSizeRatio is longer side / shorter side
                        ratio = 1.0 / ratio;
                    }
                    return ratio;
                }
            });
        }

        @Override
        public void onPreviewFrozen(boolean frozen) {
            // 冻结时禁止水痕
            if (mEffectService != null) {
                mEffectService.enable(!frozen);
            }
            if (frozen) {
                if (mZoomBar != null) {
                    mZoomBar.hide();
                }
                // 隐藏brightness
                mBrightnessControl.hide();
                UIUtil.fadeOut(mSkinButton);
                UIUtil.fadeOut(mHelpButton);
                // 显示snapshot
                UIUtil.fadeIn(mSnapshotButton);
            } else {
                UIUtil.fadeOut(mSnapshotButton);
                UIUtil.fadeIn(mSkinButton);
                UIUtil.fadeIn(mHelpButton);
                if (mZoomBar != null) {
                    mZoomBar.show();
                }
                mBrightnessControl.show();
            }

            if (mCameraPreview != null) {
                // 上报镜子暂停
                if (frozen) {
                    HwMirrorReporter.reportHwMirrorPaused(Mirror.this);
                }

                // The description is set only for the accessibility announcement and cleared right
                // after, so it does not stay on the view.
                String descString = getResources().getString(
                        frozen ? R.string.pref_mirror_preview_stop
                                : R.string.pref_mirror_preview_restarted);
                mCameraPreview.setContentDescription(descString);
                mCameraPreview.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                mCameraPreview.setContentDescription("");
            }

            if (mDonotShowStartprewTips) {
                mDonotShowStartprewTips = false;
            }
        }

        // 拍摄状态回调
        @Override
        public void onCapturing(final boolean end, final int count) {
            // Posted to mHandler so the toast is shown on its thread; the format strings are fixed
            // English text.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTips(String.format(end ? "Capturing Over,total:%d" : "Capturing,No.%d",
                            count));
                }
            });
        }
    };

    // 控制放大缩小
    private ZoomControl.OnZoomBarChangedListener mListener = new ZoomControl.OnZoomBarChangedListener() {

        // Moving the zoom bar closes help; returns setMirrorZoom's result, or false when there is
        // no preview.
        @Override
        public boolean onZoomChanged(int value) {
            boolean b = false;
            if (mCameraPreview != null) {
                exitHelp(mHelpLayout);
                b = mCameraPreview.setMirrorZoom(value);
            }
            return b;
        }

        @Override
        public void onZoomStoped(int value) {
            // 长按缩放后的停止事件不提示
            if (!mIsShowSlideTips) {
                mIsShowSlideTips = true;
            } else {
                // 只提示一次
                if (!mIsTipsShown && mCameraPreview != null
                        && mCameraPreview.getCurrentZoom() != 0) {
                    mIsTipsShown = true;
                    if (mCameraPreview.isDragSupport()) {
                        showTips(String.format(getResources().getString(R.string.pref_mirror_zoom_tips), value));
                    }
                }
            }
        }
    };

    // 屏幕方向监听器
    private class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies close to flat, so the last
            // value is kept.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            int oriBackup = mOrientation;
            // 根据历史值和当前值计算一个新的方向值
            mOrientation = Util.roundOrientation(orientation, oriBackup);

        }
    }

    // 获取变焦记录
    @Override
    public int getZoomFromPref() {
        // The saved zoom counts only within sTimeDuration of its save time. A missing time reads
        // 0, so the difference exceeds thirty minutes and the default 3 is used; a zoom saved 31
        // minutes ago also gives 3.
        int zoom = mPreference.getInt(sZoomValueKey, sZoomDefault);
        long time = mPreference.getLong(sZoomTimeKey, 0);
        if ((System.currentTimeMillis() - time) > sTimeDuration) {
            zoom = sZoomDefault;
        }
        return zoom;
    }

    // 显示手势控制
    private PreviewGesture.Callback mPreviewGenCallback = new PreviewGesture.Callback() {
        // Whether a long-press zoom is in progress; compared with each new press state in
        // onLongPress.
        private boolean isScale = false;

        @Override
        public boolean onScroll(float dx, float dy) {
            boolean update = false;
            // Dragging moves the zoom center only while the preview runs.
            if (mCameraPreview != null && mCameraPreview.isPreviewing()) {
                mCameraPreview.onZoomPointCenterOffset(dx, dy);
                update = true;
            }
            return update;
        }

        @Override
        public boolean onSingleTapUp(float x, float y) {
            boolean update = false;
            if (mCameraPreview != null) {
                // A single tap always calls freezePreview with the current orientation when there
                // is a preview.
                mCameraPreview.freezePreview(mOrientation);
                update = true;
            }
            return update;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            boolean update = false;
            // Needs the zoom bar. While previewing it zooms at the tapped point; otherwise it
            // calls freezePreview.
            if (mZoomBar != null && mCameraPreview != null) {
                if (mCameraPreview.isPreviewing()) {
                    mCameraPreview.setZoomPoint(x, y);
                    mZoomBar.onDoubleTap();
                } else {
                    mCameraPreview.freezePreview(mOrientation);
                }
                update = true;
            }
            return update;
        }

        @Override
        public void onLongPress(boolean press) {
            // 无缩放控制器或相机未预览时返回
            if (mZoomBar != null && mCameraPreview != null
                    && mCameraPreview.isPreviewing()) {
                // 已是最大缩放时不处理按下
                if (press && mZoomBar.isMaxZoom()) {
                    return;
                }
                // 长按缩放后不显示滑动提示
                mIsShowSlideTips = false;

                // 仅在长按状态变化时缩放
                boolean doScale = !(isScale ^ press);

                // doScale = !(isScale ^ press) is true when the press state equals the stored
                // state, so this block runs only on a change: isScale false and press true give
                // XOR true and doScale false. At minimum zoom the center is offset down by half
                // the preview height; otherwise it is centered. scaleMax then gets the press
                // state.
                if (!doScale) {
                    isScale = press;
                    if (press && mZoomBar.isMinZoom()) {
                        mCameraPreview.onZoomPointCenterOffset(0,
                                mCameraPreview.getHeight() / 2.0f);
                    } else {
                        mCameraPreview.onZoomPointCenterOffset(0, 0);
                    }
                    mZoomBar.scaleMax(press);
                }
            }
        }
    };

    // 结束后执行的动作
    private Runnable mAnimationEndAtion = new Runnable() {
        @Override
        public void run() {
            if (mCameraPreview != null) {
                mCameraPreview.freezePreview(mOrientation);
            }
        }
    };

    // 更改屏幕亮度监听器
    private MirrorControl.OnBrightnessBarChangedListener mBrightnessBarChangedListener = new MirrorControl.OnBrightnessBarChangedListener() {
        // 切换前置闪光灯
        @Override
        public boolean onLightChanged() {

            // Toggles the front flash only with a high battery and an adjustable flash; turning it
            // on resets the level to the middle and enables the adjust buttons. Always returns
            // true, even when nothing changed.
            if (mBatteryIsHigh == true && null != mCameraPreview && mCameraPreview.getFrontFlashSupported() && mCameraPreview.isFrontFlashAdjustSupported()) {
                if (mCameraPreview.isFlashOn()) {
                    mCameraPreview.setFlashMode(false);
                    // 关闭放亮度
                    mBrightnessControl.enableAdjustButton(false);
                } else {
                    mCameraPreview.setFlashMode(true);
                    mCameraPreview.setFlashLevelToMiddle();

                    mBrightnessControl.enableAdjustButton(true);
                }
            }

            return true;
        }

        @Override
        public boolean onBrightnessChanged(boolean increase) {
            // Applies the change first, then closes help.
            changeScreenBrightness(increase);
            exitHelp(mHelpLayout);
            return true;
        }
    };

    /**
     * Set by doCaptureAnimation and cleared by the next onPreviewFrozen.
     */
    private boolean mDonotShowStartprewTips;
    /**
     * False only between a long-press zoom and the next zoom stop.
     */
    private boolean mIsShowSlideTips = true;
    /**
     * Reset in onResume so the zoom tip can show once per resume.
     */
    private boolean mIsTipsShown;
    /**
     * Package-private; set by updateHelpLayout and read by showHelp's posted runnable.
     */
    RelativeLayout.LayoutParams mHelpBrightnessLayoutParams;
    private SystemMuteChangeReceiver mSystemMuteChangeReceiver;

    private int[] mSkinButtonDrawables;

    private int[] mSkinDrawables;

    /**
     * Index into both skin arrays; loaded from preferences in initializeChangeSkinView.
     */
    private int mSkinIndex;

    /**
     * These call-state callbacks take no action; call state is instead queried through
     * mPhoneStateController.isInCall.
     */
    @Override
    public void onHangup() {
    }

    @Override
    public void onCallHook() {
    }

    @Override
    public void onCallRing() {
    }

    // function only used to fetch the skinIndex form preference before draw skin.
    private int getSkinIndex() {
        // A stored index wins; the default from the system setting is used only when none is
        // stored.
        int defaultFrame = getDefaultFrame();
        Log.v(TAG, "defalut index=" + defaultFrame);
        return mPreference.getInt(sSkinIndexKey, defaultFrame);
    }

    private int getDefaultFrame() {

        int defaultFrame = Settings.System.getInt(getContentResolver(), "hw_mirror_default_frame",
                0);

        // Clamps the default: with four skins, a setting of 7 or -1 falls back to 0.
        int length = mSkinButtonDrawables.length;
        // if defaultFrame is out of range, use the first frame.
        defaultFrame = (defaultFrame < 0 || defaultFrame > (length - 1)) ? 0 : defaultFrame;
        return defaultFrame;
    }

    @Override
    protected void corePermissionGrantWhenOnCreate() {
    }

    @Override
    protected void corePermissionGrantWhenOnResume() {
        // Returns while paused, so a call after onPause does not start the camera.
        if (mIsPaused) {
            return;
        }
        // Starts the camera thread only when the preview is neither running nor already starting,
        // so repeated calls do not launch a second thread.
        if (null != mCameraPreview
                && !mCameraPreview.isPreviewing()
                && !mCameraPreview.isCameraStartUpThreadRunning()) {
            mCameraPreview.startCameraStartUpThread();
        }
        if (mEffectService != null) {
            mEffectService.onResume();
        }
        // if the device is at call or waiting, just toast tips for user
        showFogToastIfNeed();
        // Marks the global flashlight setting for this session; onPause restores it through
        // setTorchEnable.
        setTorchDisable();
    }

    @Override
    protected void onSnapShotStoragePermissionGrant() {
        // A storage grant for a snapshot takes it through permissionSnapshot.
        if (mCameraPreview != null) {
            mCameraPreview.permissionSnapshot();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs both the stored flag and the audio permission.
     */
    public boolean isSteamyCanOn() {
        return isSteamyOn() && hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    public boolean isSteamyOn() {
        return mPreference.getBoolean(sSteamyKey, false);
    }

    public void setSteamyOn(boolean on) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(sSteamyKey, on);
        editor.apply();
        editor.commit();
    }

    public void setShowWhenNext(boolean on) {
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putBoolean(sIsShowWhenNextKey, on);
        editor.apply();
        editor.commit();
    }

    /**
     * Defaults to true when never written.
     */
    public boolean isShowWhenNext() {
        return mPreference.getBoolean(sIsShowWhenNextKey, true);
    }

}
