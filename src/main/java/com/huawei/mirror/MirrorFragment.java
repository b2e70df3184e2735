/*
 * Runs the front-camera mirror page. onViewCreated wires the views and controls; resumePreview and
 * pausePreview take and give back the camera, the effect service, the keep-screen-on flag and the
 * window brightness as the page is resumed, paused, shown, hidden or pulled back into view. The
 * EffectService is created on the first resume and kept until onDestroyView. The host forwards
 * touches through dispatchTouchEvent, which feeds the effect service and then a swipe-up tracker
 * that reports to a SlideUpListener host. The camera's preview-started callback builds the gesture
 * and zoom controls and opens help on first use.
 */
package com.huawei.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.hwmirror.EffectService;
import com.android.hwmirror.PreviewGesture;
import com.android.hwmirror.control.PhoneStateController;
import com.android.hwmirror.control.ZoomControl;
import com.android.hwmirror.report.HwMirrorReporter;
import com.android.hwmirror.sound.SoundUtil;
import com.android.hwmirror.steamy.cmd.Command;
import com.android.hwmirror.ui.CameraPreview;
import com.android.hwmirror.ui.PreviewFrameLayout;
import com.android.hwmirror.util.UIUtil;
import com.android.hwmirror.util.ZoomFromPref;
import com.huawei.commonlib.BaseFragment;
import com.huawei.commonlib.bottomtab.BottomTab;
import com.huawei.commonlib.event.ScreenDisplayModeChangeEvent;
import com.huawei.commonlib.util.BrightnessUtil;
import com.huawei.mirror.control.BrightnessControl;
import com.huawei.mirror.control.SkinControl;
import com.huawei.mirror.discover.DiscoverApplication;
import com.huawei.mirror.slide.SlideUpListener;
import com.huawei.permission.PermissionAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mirror page of the main screen: the front camera preview with the brightness bar, frame
 * skins, zoom, help, and the steam and crack effects of the stand-alone mirror. A swipe up on the
 * page is handed to the host when it is a SlideUpListener. Settings are kept in the same
 * preferences as the stand-alone mirror.
 */
public class MirrorFragment extends BaseFragment implements ZoomFromPref {
    private static final String TAG = "MirrorFragment";

    /**
     * One minute: how long the screen stays on after the last interaction before the posted reset
     * clears the flag.
     */
    private static final long SCREEN_DELAY = 60 * 1000;
    /**
     * Window brightness used until the bar has saved one; getSavedBrightness treats any negative
     * stored value as unsaved.
     */
    private static final float DEFAULT_BRIGHTNESS = 0.7f;
    private static final int ZOOM_DEFAULT = 3;
    /**
     * Thirty minutes: a saved zoom older than this is dropped in getZoomFromPref and ZOOM_DEFAULT
     * is used instead.
     */
    private static final long ZOOM_TIME_DURATION = 30 * 60 * 1000;
    /**
     * Request codes told apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1000;
    private static final int REQUEST_AUDIO = 1;
    private static final int REQUEST_SNAPSHOT = 3;
    private static final int REQUEST_SETTINGS = 10;

    /**
     * Keys in the default preferences; they must not be renamed, or settings already saved are no
     * longer read back.
     */
    private static final String BRIGHTNESS_KEY = "sBrightnessKey";
    private static final String ZOOM_VALUE_KEY = "sZoomValueKey";
    private static final String ZOOM_TIME_KEY = "sZoomTimeKey";
    private static final String SKIN_INDEX_KEY = "sSkinIndexKey";
    private static final String STEAMY_KEY = "sSteamyKey";
    private static final String SHOW_HELP_KEY = "sShowHelpKey";
    private static final String SLIDE_UP_GUIDE_KEY = "sSlideUpGuideFinished";

    /**
     * Told when the person leaves the page for its help (startHelp) and comes back (upDateTime),
     * so the host can time the page.
     */
    public interface DateTimeListener {
        void upDateTime();

        void startHelp();
    }

    /**
     * Main-looper handler for the screen-on timeout and the preview-started work; onDestroyView
     * removes all its callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mPreference;
    private CameraPreview mCameraPreview;
    private PreviewFrameLayout mCameraPreviewLayout;
    private PreviewGesture mPreviewGesture;
    private ZoomControl mZoomBar;
    private BrightnessControl mBrightnessControl;
    private SkinControl mSkinControl;
    private EffectService mEffectService;
    private PhoneStateController mPhoneStateController;
    private View mSnapshotButton;
    private View mAnimationFrame;
    private View mHelpLayout;
    private ImageView mHelpButton;
    private Switch mHelpBlowSwitch;
    private View mSlideUpGuide;
    private View mPermissionGuide;

    /**
     * Set by the EffectService callback while an effect is on; while true it blocks opening help
     * and starting a swipe up.
     */
    private boolean mEffectMode;
    /**
     * While true, brightness bar changes are not put on the window, because the host has already
     * applied the system value.
     */
    private boolean mChangeFromSys;
    /**
     * The camera permission is requested at most once per fragment instance; after that a missing
     * permission shows the guide with its settings button.
     */
    private boolean mCameraPermissionAsked;
    /**
     * Makes pausePreview do its work once, for example when onHiddenChanged and then onPause both
     * pause; resumePreview clears it.
     */
    private boolean mPreviewPaused;

    /**
     * Swipe-up state: the raw down position, whether a swipe has been handed to the host, the last
     * reported offset (zero or negative), and the velocity tracker kept from DOWN to UP or CANCEL.
     */
    private float mTouchDownY;
    private float mTouchDownX;
    private boolean mSliding;
    private int mSlideOffset;
    private VelocityTracker mVelocityTracker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mirror;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before showSlideUpGuide and getSkinIndex below, which read it.
        mPreference = PreferenceManager.getDefaultSharedPreferences(requireContext());
        mCameraPreviewLayout = view.findViewById(R.id.camera_preview_layout);
        mCameraPreview = view.findViewById(R.id.camera_preview);
        // The preview takes its starting zoom from getZoomFromPref in this fragment.
        mCameraPreview.setZoomFromPref(this);
        mCameraPreview.setCallback(mCameraPreviewCallback);
        mSnapshotButton = view.findViewById(R.id.snapshot);
        mSnapshotButton.setOnClickListener(v -> snapshot());
        mAnimationFrame = view.findViewById(R.id.animation_frame);
        mSlideUpGuide = view.findViewById(R.id.mirror_slide_up_guide);
        // Runs again on each un-hide, since whether a swipe can open Discover may have changed.
        showSlideUpGuide();
        mPermissionGuide = view.findViewById(R.id.mirror_permission_guide);
        // Opens the settings route for the camera permission; reachable only while
        // mPermissionGuide is visible.
        view.findViewById(R.id.mirror_permission_settings).setOnClickListener(v ->
                PermissionAdapter.lastGuide2Setting(new String[] {Manifest.permission.CAMERA},
                        requireActivity(), REQUEST_SETTINGS));

        mHelpLayout = view.findViewById(R.id.mirror_help_main_layout);
        mHelpLayout.setOnClickListener(v -> exitHelp());
        mHelpButton = view.findViewById(R.id.mirror_help_button);
        mHelpButton.setOnClickListener(v -> {
            if (isHelpShowing()) {
                exitHelp();
            } else {
                HwMirrorReporter.reportHwMirrorClickHelpButton(getContext());
                showHelp();
            }
        });
        mHelpBlowSwitch = view.findViewById(R.id.mirror_help_blow_switch);
        // The listener is attached after this, so setting the stored state here does not call
        // enableBlow or disableBlow.
        mHelpBlowSwitch.setChecked(isSteamyOn());
        mHelpBlowSwitch.setOnCheckedChangeListener(
                (CompoundButton buttonView, boolean isChecked) -> {
                    if (isChecked) {
                        enableBlow();
                    } else {
                        disableBlow();
                    }
                });

        // Each skin change is saved at once, so getSkinIndex finds it next time.
        mSkinControl = new SkinControl(requireContext(), index -> mPreference.edit()
                .putInt(SKIN_INDEX_KEY, index).apply());
        // getSkinIndex reads mSkinControl's drawables, so it can only run after the constructor
        // above.
        mSkinControl.initialize(view.findViewById(R.id.change_skin), view.findViewById(R.id.skin_view),
                view.findViewById(R.id.skin_outer_view), getSkinIndex());
        mSkinControl.requestBackgroundLayout();

        mBrightnessControl = new BrightnessControl();
        mBrightnessControl.setListener(mBrightnessListener);
        mBrightnessControl.initialize(view.findViewById(R.id.brightness_layout), getSavedBrightness());

        // Created here, before any resume, because resumePreview and the EffectService both use
        // it.
        mPhoneStateController = new PhoneStateController(requireActivity());
        Context appContext = requireContext().getApplicationContext();
        // The sound player is set up off the main thread and is given the application context, not
        // the activity.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> SoundUtil.initSoundPlayer(appContext));
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the pair must stay in the view lifecycle.
        EventBus.getDefault().register(this);
    }

    /**
     * A fold screen changed its display mode: the preview and its frame skin are laid out
     * again for the new screen size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenDisplayModeChange(ScreenDisplayModeChangeEvent event) {
        Log.i(TAG, "display mode " + event.getMode());
        mCameraPreviewLayout.requestLayout();
        mSkinControl.requestBackgroundLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment (another tab in front) keeps the camera closed; onHiddenChanged starts
        // it when shown.
        if (!isHidden()) {
            resumePreview();
        }
    }

    @Override
    public void onPause() {
        if (!isHidden()) {
            pausePreview();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showSlideUpGuide();
        }
        // Showing or hiding while not resumed changes nothing more; onResume decides later.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            pausePreview();
        } else {
            resumePreview();
        }
    }

    @Override
    public void onDestroyView() {
        // The effect service is destroyed and nulled so that a new view gets a fresh one from
        // initializeEffectService.
        EventBus.getDefault().unregister(this);
        if (mEffectService != null) {
            mEffectService.onDestroy();
            mEffectService = null;
        }
        if (mPhoneStateController != null) {
            mPhoneStateController.onDestroy();
        }
        // Drops the pending screen-on reset and any queued preview-started work.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Gives the camera, the effects, the screen and the brightness back; the page is being left
     * (a swipe to the feed, another tab, or the app going away).
     */
    public void pausePreview() {
        // Before onViewCreated mCameraPreview is null and nothing is done.
        if (mPreviewPaused || mCameraPreview == null) {
            return;
        }
        mPreviewPaused = true;
        // Help is closed first so the host gets upDateTime before the page goes.
        if (isHelpShowing()) {
            exitHelp();
        }
        mCameraPreview.closeCamera();
        if (mEffectService != null) {
            mEffectService.onPause();
        }
        mPhoneStateController.onPause();
        mSnapshotButton.setVisibility(View.GONE);
        // Stores the current zoom with the time, which getZoomFromPref uses to decide whether the
        // zoom is still fresh.
        savePreferences();
        Command.clear();
        // The keep-screen-on flag and the brightness override go back to the system so other pages
        // are not kept lit or bright.
        resetScreenOn();
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /**
     * Takes the camera again and restores the page's brightness; the page is shown again.
     */
    public void resumePreview() {
        // Also reached from onSlideDownStart and onSlideDownFinish; it does nothing unless the
        // fragment is resumed.
        if (!isResumed() || mCameraPreview == null) {
            return;
        }
        mPreviewPaused = false;
        // Creates the effect service on the first resume only; later calls reuse it.
        initializeEffectService();
        mPhoneStateController.onResume();
        setScreenBrightness(getSavedBrightness());
        mBrightnessControl.updateBrightness(getSavedBrightness());
        keepScreenOnAwhile();
        // Steam needs the microphone, so a withdrawn permission switches the stored setting off.
        // setChecked below fires the switch listener when the state changes, so enableBlow or
        // disableBlow can run here too.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            setSteamyOn(false);
        }
        mHelpBlowSwitch.setChecked(isSteamyOn());
        // Granted starts the camera; not granted and never asked requests it once; asked before
        // shows the guide with its settings button.
        if (hasPermission(Manifest.permission.CAMERA)) {
            mPermissionGuide.setVisibility(View.GONE);
            startCamera();
        } else if (!mCameraPermissionAsked) {
            mCameraPermissionAsked = true;
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            mPermissionGuide.setVisibility(View.VISIBLE);
        }
    }

    private void startCamera() {
        // Avoids a second start-up thread while a preview is running or still starting.
        if (!mCameraPreview.isPreviewing() && !mCameraPreview.isCameraStartUpThreadRunning()) {
            mCameraPreview.startCameraStartUpThread();
        }
        // Relies on initializeEffectService having run, as resumePreview does before it gets here.
        mEffectService.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Granted only if there is at least one result and every result is granted; an empty array
        // counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (granted) {
                    mPermissionGuide.setVisibility(View.GONE);
                    // The result can arrive after the page was paused or hidden; the camera then
                    // starts on the next resume instead.
                    if (isResumed() && !mPreviewPaused) {
                        startCamera();
                    }
                } else {
                    mPermissionGuide.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_AUDIO:
                // A refusal clears both the setting and the switch; unchecking the switch also
                // calls disableBlow through its listener.
                if (granted && mEffectService != null) {
                    mEffectService.startSteamyService();
                } else if (!granted) {
                    setSteamyOn(false);
                    mHelpBlowSwitch.setChecked(false);
                }
                break;
            case REQUEST_SNAPSHOT:
                if (granted) {
                    // Finishes the snapshot that snapshot() deferred after calling backupFrame.
                    mCameraPreview.permissionSnapshot();
                }
                break;
            default:
                break;
        }
    }

    private void initializeEffectService() {
        if (mEffectService != null) {
            return;
        }
        // When an effect turns on, help is closed, then the preview gets freezePreview(0) if it is
        // not previewing, or cancelFrozen if it is.
        mEffectService = new EffectService(requireActivity(), on -> {
            mEffectMode = on;
            if (on) {
                exitHelp();
                if (!mCameraPreview.isPreviewing()) {
                    mCameraPreview.freezePreview(0);
                } else {
                    mCameraPreview.cancelFrozen();
                }
            }
        }, mPhoneStateController);
        // Steam may start only while the stored setting is on and the microphone permission is
        // held.
        mEffectService.setSteamyCondition(this::isSteamyCanOn);
    }

    /**
     * Every touch of the main screen while this page is current. Touches on the tab bar
     * (hitBottomBar) are neither effects nor swipes.
     */
    public void dispatchTouchEvent(MotionEvent ev, boolean hitBottomBar) {
        if (hitBottomBar) {
            return;
        }
        // Effects see each touch first; the swipe tracker below still refuses to start a swipe
        // while mEffectMode is true.
        if (mEffectService != null) {
            mEffectService.dispatchTouchEvent(ev);
        }
        trackSlideUp(ev);
    }

    private void trackSlideUp(MotionEvent ev) {
        Activity host = getActivity();
        // Without a SlideUpListener host no swipe state is kept at all.
        if (!(host instanceof SlideUpListener)) {
            return;
        }
        SlideUpListener listener = (SlideUpListener) host;
        switch (ev.getActionMasked()) {
            // A new gesture recycles any tracker left over from a gesture that never got UP or
            // CANCEL.
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getRawX();
                mTouchDownY = ev.getRawY();
                mSliding = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no DOWN seen, for example a gesture that began on the tab bar, is
                // ignored.
                if (mVelocityTracker == null) {
                    return;
                }
                mVelocityTracker.addMovement(ev);
                int dy = (int) (ev.getRawY() - mTouchDownY);
                float dx = ev.getRawX() - mTouchDownX;
                // The swipe starts once the finger is more than the touch slop above the down
                // point and has moved more up than sideways, with no effect, no help and Discover
                // reachable. Example: slop 24, dy -30, dx 10 starts it; dx 40 does not.
                if (!mSliding && !mEffectMode && !isHelpShowing() && canSlideToDiscover()
                        && -dy > ViewConfiguration.get(requireContext()).getScaledTouchSlop()
                        && -dy > Math.abs(dx)) {
                    mSliding = true;
                    listener.onSlideUpStart();
                }
                if (mSliding) {
                    // Clamped to zero or below, so pulling back under the start point reports 0
                    // and never a downward offset.
                    mSlideOffset = Math.min(0, dy);
                    listener.onSlideUp(mSlideOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // A cancelled gesture never flings, but it still ends the swipe with canceled
                    // true.
                    boolean canceled = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    if (!canceled && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // Pixels per second with upward negative, hence the sign flip: a y
                        // velocity of -1500 against a minimum fling of 150 calls onFlingUp.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        int velocity = (int) mVelocityTracker.getYVelocity();
                        if (-velocity > ViewConfiguration.get(requireContext())
                                .getScaledMinimumFlingVelocity()) {
                            listener.onFlingUp(mSlideOffset, velocity);
                        }
                    }
                    // Called after any fling, so the host hears the fling before the end.
                    listener.onSlideUpEnd(mSlideOffset, canceled);
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            default:
                break;
        }
    }

    public boolean isEffectMode() {
        return mEffectMode;
    }

    /**
     * Back clears an effect, closes help or restarts a frozen preview; false when there was
     * nothing of these and the host goes back.
     */
    public boolean onBackPressed() {
        // Order matters: an active effect, then help, then a frozen preview showing its snapshot
        // button; the first that applies consumes the press.
        if (mEffectService != null && mEffectService.onBackPressed()) {
            return true;
        }
        if (isHelpShowing()) {
            exitHelp();
            return true;
        }
        if (mCameraPreview != null && !mCameraPreview.isPreviewing()
                && mSnapshotButton.getVisibility() == View.VISIBLE) {
            mCameraPreview.freezePreview(0);
            return true;
        }
        return false;
    }

    public void onUserInteraction() {
        // Each interaction restarts the one-minute screen-on timer.
        keepScreenOnAwhile();
    }

    /**
     * The next brightness change comes from the system's setting, which the host has already put
     * on the window.
     */
    public void setChangeFromSys(boolean changeFromSys) {
        mChangeFromSys = changeFromSys;
    }

    /**
     * Moves the brightness bar to the window's brightness.
     */
    public void updateCurrentBrightnessProgress() {
        if (mBrightnessControl != null && getActivity() != null) {
            mBrightnessControl.updateBrightness(BrightnessUtil.getCurrentBrightness(getActivity()));
        }
        // Cleared only after the bar has moved, so the bar change this causes is not applied to
        // the window again.
        mChangeFromSys = false;
    }

    /** A swipe up opens Discover only when the feed is supported and its tab is switched on. */
    private boolean canSlideToDiscover() {
        return DiscoverApplication.isSupport && BottomTab.isDiscoverChecked(requireContext());
    }

    /**
     * The hint shows until the person has swiped up once, and only while a swipe can open Discover.
     */
    private void showSlideUpGuide() {
        mSlideUpGuide.setVisibility(canSlideToDiscover() && !mPreference.getBoolean(SLIDE_UP_GUIDE_KEY, false)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * The person has swiped up once: the hint is no longer shown.
     */
    public void setSlideUpGuideFinished() {
        // The null checks let the host call this before onViewCreated has set these fields.
        if (mPreference != null) {
            mPreference.edit().putBoolean(SLIDE_UP_GUIDE_KEY, true).apply();
        }
        if (mSlideUpGuide != null) {
            mSlideUpGuide.setVisibility(View.GONE);
        }
    }

    /**
     * The feed is being pulled down and the mirror comes back into view.
     */
    public void onSlideDownStart() {
        resumePreview();
    }

    public void onSlideDownFinish(boolean canceled) {
        // A cancelled pull-down leaves the feed in front, so the camera is given back; otherwise
        // the preview stays, and startCamera does not restart a running preview.
        if (canceled) {
            pausePreview();
        } else {
            resumePreview();
        }
    }

    @Override
    public int getZoomFromPref() {
        // Example: zoom 5 saved 10 minutes ago returns 5; saved 40 minutes ago it returns
        // ZOOM_DEFAULT. A missing time reads as 0, so no saved entry also falls back.
        int zoom = mPreference.getInt(ZOOM_VALUE_KEY, ZOOM_DEFAULT);
        long time = mPreference.getLong(ZOOM_TIME_KEY, 0);
        if ((System.currentTimeMillis() - time) > ZOOM_TIME_DURATION) {
            zoom = ZOOM_DEFAULT;
        }
        return zoom;
    }

    private int getSkinIndex() {
        int length = mSkinControl.getSkinButtonDrawables().length;
        int defaultFrame = Settings.System.getInt(requireContext().getContentResolver(),
                "hw_mirror_default_frame", 0);
        // The system default frame is forced into range, so 7 with five skins becomes 0; a saved
        // index takes precedence over it.
        defaultFrame = (defaultFrame < 0 || defaultFrame > (length - 1)) ? 0 : defaultFrame;
        return mPreference.getInt(SKIN_INDEX_KEY, defaultFrame);
    }

    private float getSavedBrightness() {
        // A missing value reads as -1, so any negative value gives DEFAULT_BRIGHTNESS.
        float brightness = mPreference.getFloat(BRIGHTNESS_KEY, -1);
        return brightness < 0 ? DEFAULT_BRIGHTNESS : brightness;
    }

    private void savePreferences() {
        SharedPreferences.Editor editor = mPreference.edit();
        // Called only from pausePreview; the saved time lets getZoomFromPref expire the zoom after
        // thirty minutes.
        editor.putInt(ZOOM_VALUE_KEY, mCameraPreview.getCurrentZoom());
        editor.putLong(ZOOM_TIME_KEY, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Sets the window's brightness through BrightnessUtil; nothing is done while the fragment has
     * no activity.
     */
    private void setScreenBrightness(float brightness) {
        if (getActivity() != null) {
            BrightnessUtil.setCurrentBrightness(getActivity(), brightness);
        }
    }

    private boolean hasPermission(String permission) {
        return requireContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isSteamyOn() {
        return mPreference.getBoolean(STEAMY_KEY, false);
    }

    private boolean isSteamyCanOn() {
        return isSteamyOn() && hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    private void setSteamyOn(boolean on) {
        mPreference.edit().putBoolean(STEAMY_KEY, on).apply();
    }

    private void enableBlow() {
        // Stored before the permission request, so a grant starts steam in
        // onRequestPermissionsResult and a refusal clears the setting there.
        setSteamyOn(true);
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            if (mEffectService != null) {
                mEffectService.startSteamyService();
            }
        } else {
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    private void disableBlow() {
        setSteamyOn(false);
        if (mEffectService != null) {
            mEffectService.stopSteamyService();
        }
    }

    private boolean isHelpShowing() {
        return mHelpLayout != null && mHelpLayout.getVisibility() == View.VISIBLE;
    }

    private void showHelp() {
        // Help does not open over an effect, and a second call would repeat startHelp.
        if (mEffectMode || isHelpShowing()) {
            return;
        }
        TextView doubleTap = mHelpLayout.findViewById(R.id.mirror_help_double_tap_msg);
        // The double-tap hint depends on whether the preview supports dragging the zoom point.
        doubleTap.setText(mCameraPreview.isDragSupport() ? R.string.pref_mirror_help_double_tap_tips
                : R.string.pref_mirror_help_double_tap_tips_drag_unsupport);
        TextView lightTips = mHelpLayout.findViewById(R.id.mirror_help_brigheness_tips);
        lightTips.setText(R.string.pref_mirror_help_brightness_tips);
        mHelpLayout.setVisibility(View.VISIBLE);
        mHelpButton.setImageResource(R.drawable.ic_mirror_help_press);
        // The preview is masked and effects are disabled while help covers the page; exitHelp
        // reverses each step.
        mCameraPreview.mask();
        if (mEffectService != null) {
            mEffectService.enable(false);
        }
        if (getActivity() instanceof DateTimeListener) {
            ((DateTimeListener) getActivity()).startHelp();
        }
    }

    private void exitHelp() {
        // Many paths call this (zoom, brightness, effects, pausing); it does nothing unless help
        // is visible, so upDateTime follows only a shown help.
        if (!isHelpShowing()) {
            return;
        }
        mHelpLayout.setVisibility(View.GONE);
        mHelpButton.setImageResource(R.drawable.ic_mirror_description);
        mCameraPreview.unMask();
        if (mEffectService != null) {
            mEffectService.enable(true);
        }
        if (getActivity() instanceof DateTimeListener) {
            ((DateTimeListener) getActivity()).upDateTime();
        }
    }

    private void showHelpIfNeeded() {
        // The flag is set even when showHelp returned early during an effect, so help opens by
        // itself at most once.
        if (!mPreference.getBoolean(SHOW_HELP_KEY, false)) {
            showHelp();
            mPreference.edit().putBoolean(SHOW_HELP_KEY, true).apply();
        }
    }

    private void snapshot() {
        // Without storage permission the current frame is kept and the save finishes in
        // onRequestPermissionsResult.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mCameraPreview.snapshot();
        } else {
            mCameraPreview.backupFrame();
            requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_SNAPSHOT);
        }
    }

    /**
     * One runnable instance, so removeCallbacks can find the pending timeout.
     */
    private final Runnable mResetScreenOnRunnable = this::resetScreenOn;

    private void resetScreenOn() {
        mHandler.removeCallbacks(mResetScreenOnRunnable);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void keepScreenOnAwhile() {
        // Removing first restarts the timer instead of queuing a second reset.
        mHandler.removeCallbacks(mResetScreenOnRunnable);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mHandler.postDelayed(mResetScreenOnRunnable, SCREEN_DELAY);
        }
    }

    private final BrightnessControl.OnBrightnessBarChangedListener mBrightnessListener =
            new BrightnessControl.OnBrightnessBarChangedListener() {
                @Override
                public boolean onBrightnessValueChanged(float degree) {
                    // Changes coming from the system brightness are not written back to the
                    // window.
                    if (!mChangeFromSys) {
                        setScreenBrightness(degree);
                    }
                    return true;
                }

                @Override
                public void onBrightnessValueChangeStopped(float degree) {
                    // Saved only when dragging stops, not at each step.
                    mPreference.edit().putFloat(BRIGHTNESS_KEY, degree).apply();
                }

                @Override
                public boolean onLightChanged() {
                    return false;
                }

                @Override
                public boolean onBrightnessChanged(boolean brightnessUp) {
                    // Touching the brightness bar closes help.
                    exitHelp();
                    return true;
                }
            };

    private final PreviewGesture.Callback mPreviewGestureCallback = new PreviewGesture.Callback() {
        @Override
        public void onLongPress(boolean press) {
        }

        @Override
        public boolean onSingleTapUp(float x, float y) {
            // A single tap goes to freezePreview(0), the same call used by back and by a double
            // tap while not previewing.
            mCameraPreview.freezePreview(0);
            return true;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            // Before the preview starts, or without zoom support, there is no zoom bar and the tap
            // is not consumed.
            if (mZoomBar == null) {
                return false;
            }
            if (mCameraPreview.isPreviewing()) {
                mCameraPreview.setZoomPoint(x, y);
                mZoomBar.onDoubleTap();
            } else {
                mCameraPreview.freezePreview(0);
            }
            return true;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            // A vertical swipe belongs to the host (slide to the feed), not to the zoom point.
            if (mSliding || !mCameraPreview.isPreviewing()) {
                return false;
            }
            mCameraPreview.onZoomPointCenterOffset(distanceX, distanceY);
            return true;
        }
    };

    private final ZoomControl.OnZoomBarChangedListener mZoomListener =
            new ZoomControl.OnZoomBarChangedListener() {
                @Override
                public boolean onZoomChanged(int progress) {
                    exitHelp();
                    // The preview reports whether the zoom step took effect; the bar gets that
                    // result. Any zoom change closes help.
                    return mCameraPreview.setMirrorZoom(progress);
                }

                @Override
                public void onZoomStoped(int value) {
                    Log.d(TAG, "zoom ratio " + value);
                }
            };

    private final CameraPreview.CameraPreviewCallback mCameraPreviewCallback =
            new CameraPreview.CameraPreviewCallback() {
                @Override
                public void onPreviewFrozen(boolean frozen) {
                    // Effects are disabled while frozen, and the controls swap so that only the
                    // snapshot button shows.
                    if (mEffectService != null) {
                        mEffectService.enable(!frozen);
                    }
                    if (frozen) {
                        if (mZoomBar != null) {
                            mZoomBar.hide();
                        }
                        mBrightnessControl.hide();
                        UIUtil.fadeOut(mSkinControl.skinButton());
                        UIUtil.fadeOut(mHelpButton);
                        UIUtil.fadeIn(mSnapshotButton);
                        HwMirrorReporter.reportHwMirrorPaused(getContext());
                    } else {
                        UIUtil.fadeOut(mSnapshotButton);
                        UIUtil.fadeIn(mSkinControl.skinButton());
                        UIUtil.fadeIn(mHelpButton);
                        if (mZoomBar != null) {
                            mZoomBar.show();
                        }
                        mBrightnessControl.show();
                    }
                }

                @Override
                public void onPreviewStarted(Camera.Parameters parameters) {
                    // Posted to the main looper; by the time it runs the view may be gone, hence
                    // the checks.
                    mHandler.post(() -> {
                        if (mCameraPreview == null || getView() == null) {
                            return;
                        }
                        Camera.Size size = parameters.getPreviewSize();
                        // Height over width of the preview size: 1920 by 1080 gives 1080 / 1920 =
                        // 0.5625.
                        mCameraPreviewLayout.setAspectRatio(size.height * 1.0 / size.width);
                        // The gesture and zoom bar are created once and reused on later preview
                        // starts; the zoom bar is initialized again with the new parameters.
                        if (mPreviewGesture == null) {
                            mPreviewGesture = new PreviewGesture(requireContext(),
                                    mPreviewGestureCallback);
                        }
                        mCameraPreviewLayout.setPreviewGesture(mPreviewGesture);
                        if (parameters.isZoomSupported()) {
                            if (mZoomBar == null) {
                                mZoomBar = new ZoomControl();
                            }
                            mZoomBar.initialize(getView().findViewById(R.id.zoombar_layout),
                                    parameters);
                            mZoomBar.setListener(mZoomListener);
                        }
                        // Help first appears only once the preview is running.
                        showHelpIfNeeded();
                    });
                }

                @Override
                public void onCapture(String filePath) {
                    UIUtil.fadeOut(mSnapshotButton);
                    // A flash: the frame fades from 0.7 to 0 over 300 ms, and then the preview
                    // gets freezePreview(0).
                    mAnimationFrame.setAlpha(0.7f);
                    mAnimationFrame.animate().withLayer().alpha(0f).setDuration(300)
                            .withEndAction(() -> mCameraPreview.freezePreview(0)).start();
                }

                @Override
                public void onCapturing(boolean end, int currentNum) {
                }
            };
}
