/*
 * Shows a camera preview on a SurfaceView that acts as a zoomable mirror, and saves frames from
 * it. A background thread opens the camera and probes front flash support, then posts to a
 * UI-thread handler. The preview starts in whichever of onCameraOpened or surfaceCreated runs
 * second, once both camera and surface are ready. Zoom requests are stepped one index at a time by
 * a posted runnable, which also sends a packed focus point to the camera; AE/AWB locks follow the
 * zoom and the slide cover state from a reflected hall callback. Freezing keeps one preview frame
 * that can be saved as a JPEG in the media store, and fetchFrame streams a fixed number of raw
 * frames through preallocated buffers to a writer thread.
 */
package com.android.hwmirror.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.hwmirror.R;
import com.android.hwmirror.sound.SoundUtil;
import com.android.hwmirror.util.FileUtil;
import com.android.hwmirror.util.JpegNameUtil;
import com.android.hwmirror.util.ReflectClass;
import com.android.hwmirror.util.SnapshotService;
import com.android.hwmirror.util.Util;
import com.android.hwmirror.util.ZoomFromPref;
import com.huawei.android.cover.HallStateEx;
import com.huawei.android.cover.IHallCallbackEx;
import com.huawei.android.util.HwNotchSizeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.StringTokenizer;

/**
 * Must live in an Activity context: startPreview, onCameraError and the failure paths of
 * setParameters and setDisplayOrientation all cast getContext() to Activity.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback,
        SnapshotService {
    /**
     * TAG of this class.
     */
    private static final String TAG = "CameraPreview";

    /**
     * Prefix of flow log messages.
     */
    private static final String FLOW = "[FLOW]";

    /**
     * Threshold of determining the aspect ratio of the screen really supported.
     */
    private static final double PREVIEW_RATIO_TOLERANCE = 0.05;
    /**
     * Target ratio for the first preview size pass; a 1920x1080 size gives 1.777..., which is
     * within PREVIEW_RATIO_TOLERANCE of it.
     */
    private static final double sAspectRatio = 16 / 9.0;
    /**
     * Parameter key read in startPreview; a missing value or "false" turns drag support off for
     * the rest of this view's life, since nothing sets mIsDragSupport back to true.
     */
    private static final String sDragSupportedKey = "hw_mirror_zoom_drag_supported";
    private static final String sKeyMirrorSupported = "face-mirror-supported";
    /**
     * Receives the packed point from ZoomPoint.getPoint on every zoom step of mSetZoomRunnable.
     */
    private static final String sKeyMirrorPoint = "face-mirror-point";
    private static final String sMirrorSupported = "1";
    /**
     * Number of frames one fetchFrame run captures, and also the number of buffers prepareQueue
     * allocates.
     */
    private static final int sFrameNum = 50;
    private static final float sOffsetDeltaRatio = 1;
    /**
     * Not final: the startup thread overwrites it with the facing it opens, which then drives
     * display orientation, the touch matrix and JPEG rotation.
     */
    private static int sDefaultCameraID = 1;
    /**
     * Compared with entries of getZoomRatios, which the camera API scales by 100, so AE/AWB lock
     * applies above 1.5x zoom.
     */
    private static final int sLockAeAwbZoom = 150;

    /**
     * Single file that each fetchFrame run writes raw frames into, replacing the previous run's
     * file.
     */
    private static final String sPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
            + File.separator + "captureFrame";
    /**
     * Directory for JPEG snapshots; the trailing separator lets a file name be appended directly.
     */
    private static final String sYuvPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
            + File.separator + "Camera" + File.separator;

    /**
     * True until the first startPreview after opening; closeCamera sets it again so the next
     * opening reloads the zoom from the preference.
     */
    private boolean mIsFirstInit = true;
    private boolean mIsDragSupport = true;

    /**
     * Guards writes of mParameters to the camera from the UI thread and from posted runnables.
     */
    private Object mLock = new Object();
    private Matrix mMatrix;
    private Camera.Parameters mParameters;
    private Camera mCamera;
    private List<Integer> mZoomRatios;
    private int mOrientation;
    /**
     * Frame delivered by the one-shot callback after freezePreview; startPreview clears it, so
     * snapshot finds nothing after a restart.
     */
    private byte[] mOneShotFrame;
    /**
     * Orders sizes by area, largest first: 1920x1080 (2073600 pixels) sorts before 1280x720
     * (921600 pixels).
     */
    private Comparator<Camera.Size> mSizeComparator = new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return rhs.width * rhs.height - lhs.width * lhs.height;
            }
        };

    /**
     * For camera startup, to avoid blocking the UI main thread, using asynchronous calling.
     */
    private Handler mMainHandler = new MainHandler();

    /** The thread use to enable camera asynchronous. **/
    private CameraStartUpThread mCameraStartupThread;
    /**
     * The holder of preview surface
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set by startPreview and cleared by stopPreview; surfaceCreated, startPreview and closeCamera
     * check it to avoid starting or stopping twice.
     */
    private boolean mIsPreviewing;
    private CameraPreviewCallback mCallback;
    private ZoomFromPref mZoomFromPref;
    private ZoomPoint mZoomPoint;
    /**
     * Target zoom index; mLastZoomValue holds the index the parameters had before the current
     * step.
     */
    private int mZoomValue;
    /**
     * Set by cancelFrozen between freezePreview and the arrival of the one-shot frame, to keep the
     * preview running.
     */
    private boolean mCancelFrozen;
    private int mDisplayOrientation;
    private int mPreviewHeight;
    private int mPreviewWidth;
    private int mLastZoomValue;
    private SaveYUVThread mSaveYUVThread;
    /**
     * Frame reference kept by backupFrame for permissionSnapshot.
     */
    private byte[] mBackUpShotFrame;
    private static final String KEY_HW_FRONT_FLASHLEVEL_SUPPORTED =
            "front_flash_adjust_supported";
    private static final String KEY_HW_FRONT_FLASHLEVEL_SUPPORT_VALUES =
            "front_flash_supports";
    private static final String KEY_HW_FRONT_FLASHLEVEL = "front_flash_level";
    /**
     * Register the hall event.
     */
    private ReflectClass mCoverManagerEx;
    /**
     * Filled by register; unRegister does nothing when any of these three is null.
     */
    private Object mDefaultCoverManagerEx;
    private Object mReceiverCamera;
    private HallCallback mHallStateCallback;
    /**
     * True while the slide cover is open; setZoom can lock AE/AWB only then.
     */
    private boolean mSlideHasOpened = false;
    private List<String> mFrontFlashLevelRatios;
    private List<String> mSupportedFlashModes;

    /**
     * Highest valid index into mFrontFlashLevelRatios, or -1 when no levels are known.
     */
    private int mFrontFlashLevelMaxIndex = -1;
    /**
     * Index of the current flash level; -1 means none has been chosen since the levels were read.
     */
    private int mCurrentFlashLightStep = -1;

    private boolean mIsFrontFlashSupported = false;
    private boolean mIsFrontFlashAdjustSupported = false;

    /**
     * Receives slide cover state changes after register. Opening reapplies the zoom so that
     * setZoom can lock AE/AWB; it edits only mParameters, so the camera sees the change at the
     * next setParameters call.
     */
    class HallCallback extends IHallCallbackEx {
        HallCallback() {
            Log.d(TAG, "HallCallback is registering");
        }

        @Override
        public void onStateChange(HallStateEx state) {
            switch (state.state) {
                // Slide hall closed.
                case 0:
                    Log.d(TAG, "SLIDE_HALL_CLOSE");
                    mSlideHasOpened = false;
                    break;
                // Slide hall opened.
                case 2:
                    mSlideHasOpened = true;
                    setZoom(mParameters, mZoomValue);
                    Log.d(TAG, "SLIDE_HALL_OPEN");
                    break;
                default:
                    Log.d(TAG, "default");
            }
        }
    }

    /**
     * Only registers for surface events; the camera is opened separately through
     * startCameraStartUpThread.
     */
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Opens the camera off the UI thread, with results coming back through mMainHandler. A second
     * call replaces the field that refers to any thread still running.
     */
    public void startCameraStartUpThread() {
        mCameraStartupThread = new CameraStartUpThread();
        mCameraStartupThread.start();
    }

    /**
     * Runs on the UI thread through MESSAGE_ERROR; show throws IllegalStateException when fragment
     * transactions are no longer allowed, and that is logged and ignored.
     */
    private void onCameraError() {
        try{
            Activity activity = (Activity) getContext();
            DialogFragment errorDialog = new ErrorDialogFragment();
            errorDialog.show(activity.getFragmentManager(), null);
        }catch (IllegalStateException e) {
            Log.i(TAG, "handleMessage, " + e.toString());
        }
    }

    /**
     * One half of the start handshake: if the camera is already open this starts the preview; if
     * not, startPreview returns early and onCameraOpened starts it later with this holder.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG, FLOW + "CameraTextureDisplay surfaceCreated");
        mSurfaceHolder = holder;
        setHolder();
        if (!mIsPreviewing) {
            startPreview();
        }
    }

    /**
     * The other half of the start handshake, run on the UI thread via MESSAGE_ON_CAMERA_OPENED.
     * The hall callback and the initial slide state are set before preview so that setZoom sees
     * the right mSlideHasOpened.
     */
    private void onCameraOpened(){
        if (mCamera != null) {
            register();
            mSlideHasOpened = !isFrontCameraCoveredBySlideHall();
        }
        if (mCamera != null && mSurfaceHolder != null){
            setHolder();
            synchronized (mLock){
                startPreview();
            }
        } else {
            Log.w(TAG, "onCameraOpened surface holder not ready ");
        }
    }

    /**
     * Reads the slide-closed constant and the current slide state by reflection and compares their
     * string forms; if either lookup yields null the camera counts as uncovered, which makes
     * mSlideHasOpened true.
     */
    private boolean isFrontCameraCoveredBySlideHall() {
        boolean covered = false;
        final ReflectClass HallStateEx = new ReflectClass("com.huawei.android.cover.HallStateEx");
        Object tempSlideHallClose = HallStateEx.getStaticField("SLIDE_HALL_CLOSE");
        Object tempTypeHallSlide = HallStateEx.getStaticField("TYPE_HALL_SLIDE");
        final ReflectClass coverManagerEx = new ReflectClass("com.huawei.android.cover.CoverManagerEx");
        Object currentSlideHallState = coverManagerEx.invokeS("getHallState", tempTypeHallSlide);
        if (tempSlideHallClose != null && currentSlideHallState != null) {
            final String staticHallClose = String.valueOf(tempSlideHallClose);
            final String currentHallClose =  String.valueOf(currentSlideHallState);
            //current Hall = SLIDE_HALL_CLOSE means front camera is covered by slide hall
            covered = staticHallClose.equals(currentHallClose);
        }
        return covered;
    }

    /**
     * Registers mHallStateCallback with the cover manager for the camera receiver; a null or false
     * result is only logged, and the preview still starts.
     */
    private void register() {
        mHallStateCallback = new HallCallback();
        mCoverManagerEx = new ReflectClass("com.huawei.android.cover.CoverManagerEx");
        mDefaultCoverManagerEx = mCoverManagerEx.invokeS("getDefault");
        mReceiverCamera = mCoverManagerEx.getStaticField("HALL_STATE_RECEIVER_CAMERA");
        Log.d(TAG, "receiverCamera = " + mReceiverCamera);
        Object tempRet = mCoverManagerEx.invoke(mDefaultCoverManagerEx, "registerHallCallback",
                 mReceiverCamera, 1, mHallStateCallback);
        Boolean ret =(Boolean) tempRet;
        Log.d(TAG, "CoverManager register " + mHallStateCallback.toString() + "with result "+
                ret);
        if(ret == null){
            Log.w(TAG, "registerHallCallback fail!");
        }else if(!ret){
            Log.w(TAG, "registerHallCallback fail!");
        }
    }

    /**
     * Needs the three reflected objects from register; without them the callback cannot be
     * removed, so the method returns early.
     */
    private void unRegister() {
        if ((null == mCoverManagerEx) || (null == mDefaultCoverManagerEx)
                || (null == mReceiverCamera)) {
            Log.d(TAG, "Reflect error,just return");
            return;
        }
        Object tempRet = mCoverManagerEx.invoke(mDefaultCoverManagerEx, "unRegisterHallCallback",
                 1, mHallStateCallback);
        Boolean ret =(Boolean) tempRet;
        Log.d(TAG, "CoverManager unRegister " + mHallStateCallback.toString() + "with result "+
               ret);
    }

    public boolean isFrontFlashAdjustSupported() {
        return mIsFrontFlashAdjustSupported;
    }

    /**
     * Returns null for null input. StringTokenizer skips empty tokens, so "10,,20" gives [10, 20]
     * and a string of only commas gives an empty list.
     */
    private List<String> split(String str, String splitter) {
        ArrayList<String> substrings = null;
        if (str == null) {
            return substrings;
        }
        StringTokenizer tok = new StringTokenizer(str, splitter);
        substrings = new ArrayList<String>();
        while (tok.hasMoreElements()) {
            substrings.add(tok.nextToken());
        }
        return substrings;
    }

    /**
     * Reads the comma-separated level values, resets the step to -1 and sets the highest index:
     * "10,20,30" gives a max index of 2. Adjustment is enabled only when the list is non-empty and
     * the supported key reads "true".
     */
    private void getSupportedFlashRatios() {
        String frontFlashLevel = mParameters.get(KEY_HW_FRONT_FLASHLEVEL_SUPPORT_VALUES);
        if(frontFlashLevel == null || frontFlashLevel.isEmpty()){
            Log.i(TAG, "getFrontFlashLevelRatios frontFlashLevel is null");
            return;
        }
        mFrontFlashLevelRatios = split(frontFlashLevel, ",");
        if(mFrontFlashLevelRatios != null && !mFrontFlashLevelRatios.isEmpty()){
            mCurrentFlashLightStep = -1;
            mFrontFlashLevelMaxIndex = mFrontFlashLevelRatios.size() - 1;
            int length = mFrontFlashLevelRatios.size();
            for (int i = 0; i < length; i++) {
                Log.e(TAG, "supported value is:"+ mFrontFlashLevelRatios.get(i));
            }

            String value = mParameters.get(KEY_HW_FRONT_FLASHLEVEL_SUPPORTED);
            if ("true".equals(value)) {
                mIsFrontFlashAdjustSupported = true;
            }
        }
    }

    /**
     * Runs on the startup thread before the opened message is sent. Returns true only when both
     * torch and off flash modes exist, the supported key is "true" and the level list is
     * non-empty; as a side effect it caches mParameters and mSupportedFlashModes.
     */
    public boolean getFrontFlashSupported() {
        boolean resultAdjustSupport = false;
        String flashSupported = null;
        String frontFlashLevel = null;
        if (mParameters == null) {
            try {
                mParameters = mCamera.getParameters();
            } catch (final RuntimeException e) {
                Log.e(TAG, "Fail to connect to camera service");
            }
        }

        if (mParameters != null) {
            mSupportedFlashModes = mParameters.getSupportedFlashModes();
            if (mSupportedFlashModes != null
                    && mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                    && mSupportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                flashSupported = mParameters.get(KEY_HW_FRONT_FLASHLEVEL_SUPPORTED);
                frontFlashLevel = mParameters
                        .get(KEY_HW_FRONT_FLASHLEVEL_SUPPORT_VALUES);
                if (("true".equals(flashSupported)) && (frontFlashLevel != null)
                        && (!frontFlashLevel.isEmpty())) {
                    resultAdjustSupport = true;
                }
            }
        }
        return resultAdjustSupport;
    }

    /**
     * Switches between torch and off; it does nothing unless both flash flags are set, or when the
     * torch state already matches isOn.
     */
    public void setFlashMode(boolean isOn) {
        if (!mIsFrontFlashAdjustSupported || !mIsFrontFlashSupported) {
            return;
        }
        if (mIsFrontFlashSupported && mParameters != null && mCamera != null
                && isFlashOn() != isOn) {
            synchronized (mLock) {
                if (isOn) {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                if (!setParameters(mParameters)) {
                    return;
                }
            }
        }
    }

    /**
     * Reports whether the step is at the end for the given direction. At step -1 neither end
     * matches, unless no levels exist, where a max index of -1 makes the plus case true.
     */
    public boolean isTheTopValue(boolean isPlus) {
        boolean result = false;
        if (isPlus) {
            if (mCurrentFlashLightStep == mFrontFlashLevelMaxIndex) {
                result = true;
            }
        } else {
            if (mCurrentFlashLightStep == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Moves the flash level one step. Plus from step -1 or 0 first turns the torch on, then steps,
     * so -1 becomes 0, and stepping stops at the max index. Minus steps toward 0 and clamps there,
     * so minus from -1 also lands on 0; minus does not turn the torch off.
     */
    public void setFlashValue(boolean isPlus) {
        if (isPlus) {
            if (mCurrentFlashLightStep <= 0) {
                setFlashMode(true);
            }

            if (mCurrentFlashLightStep != mFrontFlashLevelMaxIndex) {
                int tempStep = mCurrentFlashLightStep + 1;
                if (tempStep < mFrontFlashLevelMaxIndex) {
                    mCurrentFlashLightStep = tempStep;
                } else {
                    mCurrentFlashLightStep = mFrontFlashLevelMaxIndex;
                }
                setFrontFlashLevel(mCurrentFlashLightStep);
            }
        } else {
            if (mCurrentFlashLightStep != 0) {
                int tempStep = mCurrentFlashLightStep - 1;
                if (tempStep > 0) {
                    mCurrentFlashLightStep = tempStep;
                } else {
                    mCurrentFlashLightStep = 0;
                }
                setFrontFlashLevel(mCurrentFlashLightStep);
            }
        }
    }

    /**
     * Integer division picks the lower middle: a max index of 4 gives step 2, and a max index of 3
     * gives step 1.
     */
    public void setFlashLevelToMiddle() {
        mCurrentFlashLightStep = mFrontFlashLevelMaxIndex / 2;
        setFrontFlashLevel(mCurrentFlashLightStep);
    }

    /**
     * Reads the cached parameters, not the camera, so it reflects the last flash mode written into
     * mParameters.
     */
    public boolean isFlashOn() {
        boolean ret = false;
        if (mParameters != null && mCamera != null) {
            if (mParameters.getFlashMode() != null) {
                ret = mParameters.getFlashMode().equalsIgnoreCase(
                        Camera.Parameters.FLASH_MODE_TORCH);
            }
        }
        return ret;
    }

    /**
     * Writes the level string for the given index; the callers keep the step within 0..max index,
     * since get would throw otherwise.
     */
    private void setFrontFlashLevel(int flashLevelStep) {
        if ((mFrontFlashLevelRatios == null) || (!mIsFrontFlashAdjustSupported)) {
            return;
        }
        String flashLevelDest = mFrontFlashLevelRatios.get(flashLevelStep);
        Log.e(TAG, "set current value:" + flashLevelDest);
        synchronized (mLock) {
            mParameters.set(KEY_HW_FRONT_FLASHLEVEL, flashLevelDest);
            if (!setParameters(mParameters)) {
                return;
            }
        }
    }

    /**
     * Lock UI thread, wait for camera startup exit.
     */
    private void waitCameraStartUpThreadDone() {
        // Copies the field first because the thread clears mCameraStartupThread itself when it
        // ends. Cancel removes a pending opened message, so onCameraOpened does not run after
        // closeCamera, and join makes sure mCamera is no longer being set.
        CameraStartUpThread cameraStartThread = mCameraStartupThread;
        if (cameraStartThread != null) {
            try {
                cameraStartThread.cancel();
                cameraStartThread.join();
                mCameraStartupThread = null;
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }

    /**
     * Attaches the current holder to the camera; any exception is logged rather than thrown.
     */
    private void setHolder() {
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
        } catch (Exception ex) {
            Log.e(TAG, "surfaceCreated:setPreviewDisplay error:" + ex.getMessage());
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.v(TAG, FLOW + "surfaceChanged");
    }

    /**
     * Losing the surface releases the camera completely; the preview comes back only after a new
     * startCameraStartUpThread call.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, FLOW + "surfaceDestroyed");
        mSurfaceHolder = null;
        closeCamera();
    }

    /**
     * Parameters are fully prepared (focus, zoom, preview size, mirror flag, display orientation)
     * and written once before the camera starts; face detection settings follow in a second write.
     * Without an open camera it only records the preference zoom, so setMirrorZoom and later
     * starts have a value.
     */
    private void startPreview() {
        if (isPreviewing()) {
            return;
        }
        mOneShotFrame = null;
        Log.v(TAG, FLOW + "startPreview begin");
        if (mCamera == null) {
            mZoomValue = getZoomFromPref();
            Log.e(TAG, "camera is null when start preview");
            return;
        }
        // Drops a one-shot callback left from an earlier freeze, so a restarted preview is not
        // frozen again by it.
        mCamera.setOneShotPreviewCallback(null);
        if (mParameters == null) {
            try {
                mParameters = mCamera.getParameters();
            } catch (final RuntimeException e) {
                Log.e(TAG, "Fail to connect to camera service");
                return;
            }
        }
        if (mParameters == null) {
            return;
        }
        if (mParameters.getSupportedFocusModes() != null
                && mParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        String dragSupportedValue = mParameters.get(sDragSupportedKey);
        if (dragSupportedValue == null || dragSupportedValue.equals("false")) {
            Log.i(TAG, "do not support drag!");
            mIsDragSupport = false;
        }

        mZoomRatios = mParameters.getZoomRatios();
        // The point is reset to the view center on every start, so a drag offset does not survive
        // a restart.
        if (mZoomPoint == null) {
            mZoomPoint = new ZoomPoint(0, 0);
        }
        mZoomPoint.toDefault();
        // Only the first start after opening reads the preference; later restarts keep the current
        // zoom.
        if (mIsFirstInit) {
            mIsFirstInit = false;
            mZoomValue = getZoomFromPref();
        }
        mParameters.setZoom(mZoomValue);
        unlockAeAwb(mParameters);
        mLastZoomValue = mZoomValue;

        setMaxPreviewSize();
        Log.v(TAG, String.format(FLOW + " set( %s, %s)", sKeyMirrorSupported,
                sMirrorSupported));
        mParameters.set(sKeyMirrorSupported, sMirrorSupported);
        mParameters.set("recording-hint", "false");
        // A failed orientation or parameter write finishes the activity and aborts the start.
        mDisplayOrientation = Util.getCameraDisplayOrientation((Activity)getContext(), sDefaultCameraID);
        if(!setDisplayOrientation(mDisplayOrientation)){
            return;
        }

        if(!setParameters(mParameters)){
            return;
        }

        // Observers get the final parameters before the preview actually starts.
        if (mCallback != null) {
            mCallback.onPreviewStarted(mParameters);
        }

        try {
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "start preview got an exception:", e);
        }
        mIsPreviewing = true;
        // Set essential parameters for face detection.
        mParameters.setWhiteBalance("auto");
        // Disable metering areas.
        mParameters.setMeteringAreas(null);
        mParameters.set("scalado-face-detection", "on");
        if(!setParameters(mParameters)){
            return;
        }
        Log.v(TAG, FLOW + "startPreview end");
    }

    /**
     * Zoom is an index into mZoomRatios, so startPreview must have filled that list. Above 150
     * with the slide open, AE/AWB are locked, otherwise unlocked. Only p changes; the caller
     * writes it to the camera.
     */
    private void setZoom(Camera.Parameters p, int zoom) {
        p.setZoom(zoom);

        if (mZoomRatios.get(zoom) > sLockAeAwbZoom && mSlideHasOpened) {
            lockAeAwb(p);
        } else {
            unlockAeAwb(p);
        }
    }

    /**
     * A host whose activity does not keep the zoom itself (the mirror page) hands it in here.
     */
    public void setZoomFromPref(ZoomFromPref zoomFromPref) {
        mZoomFromPref = zoomFromPref;
    }

    /**
     * Uses the injected source when set; otherwise the context itself must implement ZoomFromPref,
     * or the cast throws ClassCastException.
     */
    private int getZoomFromPref() {
        ZoomFromPref rollPref = mZoomFromPref != null ? mZoomFromPref : (ZoomFromPref) getContext();
        return rollPref.getZoomFromPref();
    }

    /**
     * The startup thread is stopped first so it cannot set mCamera after the release. The frame
     * writer is interrupted, which makes its wait throw and deletes the partial file. Then the
     * preview stops, the camera is released and the hall callback is removed.
     */
    public void closeCamera() {
        waitCameraStartUpThreadDone();
        SaveYUVThread saveThread = mSaveYUVThread;
        if (saveThread != null) {
            saveThread.interrupt();
        }
        if (mCamera != null) {
            Log.v(TAG, FLOW + "closeCamera");
            if (mIsPreviewing) {
                stopPreview();
            }
            mCamera.release();
            unRegister();
            mCamera = null;
            mIsFirstInit = true;
        }
    }

    public void setCallback(CameraPreviewCallback callback) {
        mCallback = callback;
    }

    public boolean isPreviewing() {
        return mIsPreviewing;
    }

    /**
     * onCapturing is called on the writer thread, with end true on the last frame; onCapture
     * receives the snapshot file name rather than a full path.
     */
    public static interface CameraPreviewCallback {
        void onPreviewFrozen(boolean isStopPreview);
        void onPreviewStarted(Camera.Parameters parameters);
        void onCapture(String filePath);
        void onCapturing(boolean end, int currentNum);
    }

    /**
     * Each lock is set only where the camera reports support for it; unlockAeAwb follows the same
     * rule.
     */
    private void lockAeAwb(Camera.Parameters p) {
        if (p.isAutoExposureLockSupported()) {
            p.setAutoExposureLock(true);
        }
        if (p.isAutoWhiteBalanceLockSupported()) {
            p.setAutoWhiteBalanceLock(true);
        }
    }

    private void unlockAeAwb(Camera.Parameters p) {
        if (p.isAutoExposureLockSupported()) {
            p.setAutoExposureLock(false);
        }
        if (p.isAutoWhiteBalanceLockSupported()) {
            p.setAutoWhiteBalanceLock(false);
        }
    }

    /**
     * Returns false while the camera or its parameters are not ready. Otherwise it replaces any
     * pending step runnable, so rapid calls collapse into one stepping sequence toward the latest
     * zoom.
     */
    public boolean setMirrorZoom(int zoom) {
        boolean hasPoint = false;
        if (mCamera != null && mParameters != null) {
            hasPoint = true;
            mZoomValue = zoom;
            removeCallbacks(mSetZoomRunnable);
            post(mSetZoomRunnable);
        }
        return hasPoint;
    }

    /**
     * Moves the camera zoom one index per run toward mZoomValue and reposts itself every 10 ms;
     * going from index 3 to 6 sets 4, 5 and 6 in three runs. When the zoom is already at the
     * target it only resends the mirror point, which is how a drag at constant zoom takes effect.
     */
    private Runnable mSetZoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCamera == null || mParameters == null) {
                return;
            }
            Log.v(TAG, String.format(FLOW
                    + " ZoomValue: %d , set(%f , %f )", mZoomValue,
                    mZoomPoint.x, mZoomPoint.y));
            // The parameters' current zoom is the starting index of this step and the ratio base
            // for the point.
            mLastZoomValue = mParameters.getZoom();
            if (mLastZoomValue == mZoomValue) {
                synchronized (mLock) {
                    setZoom(mParameters, mZoomValue);
                    mParameters.set(sKeyMirrorPoint,
                            mZoomPoint.getPoint(mZoomValue, mLastZoomValue));
                    if (!setParameters(mParameters)) {
                        return;
                    }
                }
            } else {
                int zoom = mZoomValue > mLastZoomValue ? mLastZoomValue + 1
                        : mLastZoomValue - 1;
                synchronized (mLock) {
                    setZoom(mParameters, zoom);
                    mParameters.set(sKeyMirrorPoint,
                            mZoomPoint.getPoint(zoom, mLastZoomValue));
                    if (!setParameters(mParameters)) {
                        return;
                    }
                }
                if (zoom == mZoomValue) {
                    return;
                }
                postDelayed(mSetZoomRunnable, 10);
            }
        }
    };

    /**
     * Set max preview size, preferring 16:9, or 18:9 on such screens.
     */
    private void setMaxPreviewSize() {
        // Sorting reorders the list the parameters returned. Each ratio is taken as width/height
        // or its inverse, so portrait sizes count too: 1080x1920 also gives 1.777....
        List<Camera.Size> previewSizes = mParameters.getSupportedPreviewSizes();
        if (previewSizes == null) {
            return;
        }
        Collections.sort(previewSizes, mSizeComparator);
        Util.dumpPreviewSize(previewSizes);

        // Default to the largest size, then prefer the largest 16:9 one.
        mPreviewWidth = previewSizes.get(0).width;
        mPreviewHeight = previewSizes.get(0).height;

        final int size = previewSizes.size();
        for (int i = 0; i < size; i++) {
            final Camera.Size s = previewSizes.get(i);
            double ratio = s.width * 1.0 / s.height;
            if (!(ratio > 1)) {
                ratio = 1 / ratio;
            }
            if (Math.abs(ratio - sAspectRatio) <= PREVIEW_RATIO_TOLERANCE) {
                mPreviewWidth = s.width;
                mPreviewHeight = s.height;
                break;
            }
        }

        // Get the real screen ratio.
        double realRatio =  Util.getRealScreenRatio(getContext());

        // On screens with a notch use the notch-aware ratio.
        if (HwNotchSizeUtil.hasNotchInScreen()) {
            realRatio = Util.getHasNotchRealScreenRatio(getContext());
        }
        // Despite its name, unsupported is true when the screen ratio is near 2:1; then the
        // largest preview size near 2:1 overrides the 16:9 choice, if such a size exists.
        boolean unsupported = isIn18To9RatioTolerance(realRatio);

        if (unsupported) {
            for (int i = 0; i < size; i++) {
                Camera.Size sizeTemp = previewSizes.get(i);
                double ratio = sizeTemp.width * 1.0 / sizeTemp.height;
                if (!(ratio > 1)) {
                    ratio = 1 / ratio;
                }
                if (isIn18To9RatioTolerance(ratio)) {
                    mPreviewWidth = sizeTemp.width;
                    mPreviewHeight = sizeTemp.height;
                    break;
                }
            }
        }

        synchronized (mLock) {
            mParameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        }
    }

    /**
     * True when ratio minus 2 lies strictly between the two Util tolerances.
     */
    private boolean isIn18To9RatioTolerance(double ratio) {

        return (ratio - 2) < Util.ASPECT_RATIO_TOLERANCE && (ratio - 2) > Util.NEGATIVE_ASPECT_RATIO_TOLERANCE;
    }

    /**
     * Does nothing when there is no camera or no running preview.
     */
    private void stopPreview() {
        if (mCamera != null && mIsPreviewing) {
            mIsPreviewing = false;
            mCamera.stopPreview();
        }
    }



    /**
     * Maps a view point into camera coordinates with the inverse of the Util matrix. The inverse
     * is built once, from the view size and display orientation at first use, and is cached. If a
     * mapped point lies in -1000..1000, the offset puts it in 0..2000, keeping it non-negative for
     * the packing in getPoint.
     */
    private PointF matrixPoint(float x, float y) {
        if (null == mMatrix) {
            mMatrix = new Matrix();
            Matrix matrix = new Matrix();
            Util.prepareMatrix(matrix, sDefaultCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT,
                    mDisplayOrientation, getWidth(), getHeight());
            matrix.invert(mMatrix);
        }


        float[] pts = {x, y};
        mMatrix.mapPoints(pts);
        PointF cp = new PointF(pts[0] + 1000, pts[1] + 1000);
        return cp;
    }

    /**
     * Requires startPreview to have run, since that creates mZoomPoint.
     */
    public void setZoomPoint(float x, float y) {
        mZoomPoint.setPoint(x, y);
    }

    /**
     * Offsets the point from the view center and resends the current zoom, so the runnable's
     * equal-zoom branch pushes the new point.
     */
    public void onZoomPointCenterOffset(float deta_x, float deta_y) {
        mZoomPoint.toCenter(deta_x * sOffsetDeltaRatio, deta_y * sOffsetDeltaRatio);
        setMirrorZoom(mZoomValue);
    }

    /**
     * While previewing, it plays the sound unless muted and arms the one-shot callback, which
     * stops the preview on the next frame. Otherwise it unfreezes: it restarts the preview and
     * reports onPreviewFrozen(false). The orientation is stored for the JPEG rotation of the saved
     * frame.
     */
    public void freezePreview(int orientation) {
        boolean stopPreview = mIsPreviewing;
        // Clears a cancel left from an earlier freeze before a new one is armed.
        resumeFrozen();
        if (stopPreview) {
            Context app = getContext().getApplicationContext();
            if (!SoundUtil.shouldMute(app)) {
                SoundUtil.playSound(app, 0);
            }
            mCamera.setOneShotPreviewCallback(mOneShotPreviewCallback);
            mOrientation = orientation;
        } else {
            startPreview();
            if (mCallback != null) {
                mCallback.onPreviewFrozen(stopPreview);
            }
        }
    }

    public boolean isIsPreviewing() {
        return mIsPreviewing;
    }

    /**
     * Fires once after freezePreview. The frame is kept for snapshot either way. The preview stops
     * only if cancelFrozen was not called in between, and the cancel flag is reset afterwards.
     */
    private Camera.PreviewCallback mOneShotPreviewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mOneShotFrame = data;
                if (!mCancelFrozen) {
                    stopPreview();
                    if (mCallback != null) {
                        mCallback.onPreviewFrozen(true);
                    }
                }
                mCancelFrozen = false;
            }
        };

    /**
     * Holds the zoom focus in view pixels. isCenter is a one-shot flag set by toCenter: the next
     * getPoint uses the point as given instead of pulling it toward the center.
     */
    private class ZoomPoint {
        private float x;
        private float y;
        private boolean isCenter;

        public ZoomPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Pulls the point toward the view center by the ratio of the new to the previous zoom,
         * then maps it and packs it with x in the high 16 bits. With width 1080, x 200 and ratios
         * 200 over 100, temp_x = 200 + (540 - 200) / 2 = 370. A mapped point (1000, 500) packs to
         * 1000 * 65536 + 500 = 65536500.
         */
        public int getPoint(int zoom, int lastZoom) {
            if (zoom == 0) {
                toDefault();
            }

            float temp_x = x;
            float temp_y = y;
            if (isCenter) {
                isCenter = false;
            } else {
                float deta_zoom = 1f * (mZoomRatios.get(zoom))
                        / (mZoomRatios.get(lastZoom));
                temp_x = x + (getWidth() / 2f - x) / deta_zoom;
                temp_y = y + (getHeight() / 2f - y) / deta_zoom;
            }

            PointF point = matrixPoint(temp_x, temp_y);
            int dsp_x = (int) point.x;
            int dsp_y = (int) point.y;
            Log.v(TAG, String.format("[FLOW](%f,%f) setZoomPoint( %d, %d)", x,
                    y, dsp_x, dsp_y));
            return (dsp_x << 16) + dsp_y;
        }

        public void setPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * Falls back to a fixed point when the view has no size yet, since a width or height of 0
         * makes the product 0.
         */
        public void toDefault() {
            x = getWidth() / 2f;
            y = getHeight() / 2f;
            if (x * y == 0) {
                x = 540f;
                y = 960f;
            }
        }

        public void toCenter(float deta_x, float deta_y) {
            toDefault();
            x += deta_x;
            y += deta_y;
            isCenter = true;
        }
    }

    /**
     * Starts a raw capture unless one is running; the writer thread starts in its constructor and
     * waits for data. Needs an open camera and loaded parameters.
     */
    public void fetchFrame() {
        if (mSaveYUVThread == null) {
            mSaveYUVThread = new SaveYUVThread();
            prepareQueue();
            captureFrame();
        }
    }

    /**
     * Hands one buffer to the camera; the rest stay queued, and mPreviewCallback returns one per
     * frame.
     */
    private void captureFrame() {
        mCamera.addCallbackBuffer(mBufferQueue.poll());
        mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
    }

    /**
     * Writes raw frames to sPath in arrival order and stops after sFrameNum frames. run holds this
     * thread's monitor except while waiting, so addDataToQueue blocks its caller while a frame is
     * being written.
     */
    private class SaveYUVThread extends Thread {
        private Queue<byte[]> mSaveQueue = new LinkedList<byte[]>();
        private int mCurrentCaptureNum;

        public SaveYUVThread() {
            setName("SaveYUVThread");
            start();
        }

        public synchronized void addDataToQueue(byte[] data) {
            mSaveQueue.add(data);
            notifyAll();
        }

        /**
         * Creates DCIM, the parent of sPath. An interrupt raises InterruptedException in wait,
         * which the catch handles like a write failure by deleting the file; clearing
         * mSaveYUVThread at the end lets fetchFrame start another run.
         */
        @Override
        public synchronized void run() {
            String directory = new File(sPath).getParent();
            if (!FileUtil.makeAndCheckDirectory(directory)) {
                Log.e(TAG, String.format(
                        "writeFile directory isnot available path : %s",
                        directory));
                return;
            }
            FileOutputStream out = null;
            long cost = System.currentTimeMillis();
            try {
                out = new FileOutputStream(sPath);
                while (true) {
                    while (mSaveQueue.isEmpty()) {
                        wait();
                    }
                    byte[] data = mSaveQueue.poll();
                    // Null entries are skipped and do not count toward sFrameNum.
                    if (data != null) {
                        mCurrentCaptureNum++;
                        out.write(data);
                        if (mCallback != null) {
                            mCallback.onCapturing(mCurrentCaptureNum >= sFrameNum,
                                    mCurrentCaptureNum);
                        }
                        if (mCurrentCaptureNum < sFrameNum) {
                            // Continue capture next frame.
                            continue;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                FileUtil.deleteFile(sPath);
                Log.e(TAG, String.format("writeFile path:%s , got exception %s",
                        sPath, e.getMessage()));
            } finally {
                FileUtil.closeSilently(out);
            }
            mSaveYUVThread = null;
            Log.v(TAG, String.format("writeFile path:%s , cost: %d", sPath,
                    System.currentTimeMillis() - cost));
        }
    }

    /**
     * Keep the frozen frame for a later snapshot.
     */
    public void backupFrame() {
        // Keeps the same array reference, not a copy.
        mBackUpShotFrame = mOneShotFrame;
    }

    /**
     * Save the backed-up frame as an image.
     */
    public void permissionSnapshot() {
        // Saves the backed-up frame on a new thread and clears it, so each backup is saved at most
        // once; unlike snapshot it does not call onCapture.
        if (mBackUpShotFrame == null) {
            Log.e(TAG, "these is not buffer to store!");
        } else {
            final byte[] frame = mBackUpShotFrame;
            final String title = JpegNameUtil.createJpegName(System
                    .currentTimeMillis());
            new Thread() {
                public void run() {
                   saveYuv(frame, sYuvPath, title);
                }
            }.start();
            mBackUpShotFrame = null;
        }
    }

    /**
     * Save the frozen frame as an image.
     */
    public void snapshot() {
        // Saves the frozen frame on a new thread without clearing it, so repeated calls save it
        // again under new names; onCapture gets the name before the file is written.
        if (mOneShotFrame == null) {
            Log.e(TAG, "these is not buffer to store!");
        } else {
            final String title = JpegNameUtil.createJpegName(System.currentTimeMillis());
            final byte[] frame = mOneShotFrame;
            if (mCallback != null) {
                mCallback.onCapture(title);
            }
            new Thread() {
                public void run() {
                    saveYuv(frame, sYuvPath, title);
                }
            }.start();
        }
    }

    /**
     * The raw frame becomes a JPEG at quality 100 in memory, is decoded, rotated or mirrored,
     * re-encoded to path + title, and registered in the media store. The YuvImage uses the current
     * preview format and size, so the frame must match them. Any failure is logged and the bitmap
     * recycled.
     */
    private void saveYuv(byte[] data, String path, String title) {
        YuvImage image = new YuvImage(data,
                mParameters.getPreviewFormat(),
                mParameters.getPreviewSize().width,
                mParameters.getPreviewSize().height,
                null);
        FileOutputStream out = null;
        ByteArrayOutputStream bos = null;
        Bitmap bmp = null;
        try {
            bos = new ByteArrayOutputStream(1024);
            FileUtil.makeAndCheckDirectory(path);
            String filePath = path + title;
            int width = image.getWidth();
            int height = image.getHeight();
            image.compressToJpeg(new Rect(0, 0, width, height), 100, bos);
            bmp = mirrorJpeg(bos.toByteArray());
            out = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            newImage(getContext().getContentResolver(), path,
                    title, bmp.getWidth(), bmp.getHeight());
            recycleBitmap(bmp);
        } catch (Exception ex) {
            Log.e(TAG, "saveYuv failed: " + ex.getMessage());
            recycleBitmap(bmp);
        } finally {
            FileUtil.closeSilently(bos);
            FileUtil.closeSilently(out);
        }
    }

    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Rotates by the angle Util derives from the camera and the orientation saved by
     * freezePreview, then flips horizontally for the front camera; the decoded source bitmap is
     * recycled.
     */
    private Bitmap mirrorJpeg(byte[] bytes) {
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Matrix matrix = new Matrix();
        int degree = Util.getJpegRotation(sDefaultCameraID, mOrientation);
        matrix.postRotate(degree);
        if (sDefaultCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1f, 1f);
        }
        Bitmap ret = Bitmap.createBitmap(bmp, 0, 0,
                bmp.getWidth(), bmp.getHeight(),
                matrix, true);
        recycleBitmap(bmp);
        return ret;
    }

    /**
     * Registers the saved file in the media store under its full path; returns null when the
     * insert throws.
     */
    public Uri newImage(ContentResolver resolver, String path, String title,
            int width, int height) {
        ContentValues values = new ContentValues(6);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATA, path + title);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to new image" + th);
        }
        return uri;
    }

    /**
     * Preallocated frame buffers for fetchFrame, drained by captureFrame and mPreviewCallback.
     */
    private Queue<byte[]> mBufferQueue = new LinkedList<byte[]>();

    /**
     * Sizes each buffer from the preview format's bits per pixel: NV21 at 12 bits and 1920x1080
     * needs 1920 * 1080 * 12 / 8 = 3110400 bytes, about 155 MB for 50 buffers. Buffers are added
     * to whatever is already queued.
     */
    private void prepareQueue() {
        int imgformat = mParameters.getPreviewFormat();
        int bitsperpixel = ImageFormat.getBitsPerPixel(imgformat);
        Camera.Size size = mParameters.getPreviewSize();
        int frame_size = ((size.width * size.height) * bitsperpixel) / 8;
        for (int i = 0; i < sFrameNum; i++) {
            mBufferQueue.add(new byte[frame_size]);
        }
    }

    /**
     * While buffers remain, each frame goes to the writer and the next buffer goes back to the
     * camera. With 50 buffers, captureFrame queues the first, frames 1 to 49 each return one more,
     * and frame 50 arrives with the queue empty, so it is passed on and the callback is detached.
     * That delivers exactly sFrameNum frames, matching the writer's stop count.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (!mBufferQueue.isEmpty() && mSaveYUVThread != null) {
                mSaveYUVThread.addDataToQueue(data);
                mCamera.addCallbackBuffer(mBufferQueue.poll());
            } else {
                if (mSaveYUVThread != null) {
                    mSaveYUVThread.addDataToQueue(data);
                }
                if (!mBufferQueue.isEmpty()) {
                    mBufferQueue.clear();
                }
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.addCallbackBuffer(null);
            }
        }
    };

    public int getCurrentZoom() {
        return mZoomValue;
    }

    public void unMask() {
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void mask() {
        setBackgroundColor(getResources().getColor(R.color.help_mask_color));
    }

    /**
     * Takes effect only between freezePreview and the arrival of the one-shot frame, which reads
     * the flag and resets it.
     */
    public void cancelFrozen() {
        mCancelFrozen = true;
    }

    private void resumeFrozen() {
        mCancelFrozen = false;
    }

    public boolean isDragSupport() {
        return mIsDragSupport;
    }

    /**
     * Dialog for a failed camera open: OK or the back key finishes the host activity, and the
     * dialog dismisses itself on pause.
     */
    public static class ErrorDialogFragment extends DialogFragment implements
            DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            TypedValue out = new TypedValue();
            getActivity().getTheme().resolveAttribute(
                    android.R.attr.alertDialogIcon, out, true);

            // Create dialog.
            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setIcon(out.resourceId).setTitle(R.string.camera_error_title)
                    .setMessage(R.string.Dialog_StartCamera_DialogContent)
                    .setNeutralButton(R.string.dialog_ok, this).setOnKeyListener(this)
                    .create();
            return dialog;
        }

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                getActivity().finish();
                break;
            default:
                break;
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            dismiss();
        }

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    getActivity().finish();
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Created with the view on the UI thread, so its messages run there; the startup thread uses
     * it to hand results back.
     */
    private class MainHandler extends Handler {
        public static final int MESSAGE_ERROR = 0;
        public static final int MESSAGE_ON_CAMERA_OPENED = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ERROR:
                    onCameraError();
                    break;
                case MESSAGE_ON_CAMERA_OPENED:
                    onCameraOpened();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the back camera when only one camera exists, otherwise the front one. If cancelled
     * after opening, the camera stays in mCamera, so closeCamera, which joins this thread first,
     * releases it.
     */
    private class CameraStartUpThread extends Thread{

        private boolean mCancel;

        public void cancel() {
            mCancel = true;
            mMainHandler.removeMessages(MainHandler.MESSAGE_ON_CAMERA_OPENED);
            interrupt();
        }

        public void run() {
            // An already open camera leaves nothing to do.
            if (mCamera != null) {
                mCameraStartupThread = null;
                return;
            }
            Log.v(TAG, FLOW + "openCamera");
            try {
                sDefaultCameraID = Camera.getNumberOfCameras() == 1 ?
                        Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                mCamera = Camera.open(sDefaultCameraID);
            } catch (final RuntimeException e) {
                Log.e(TAG, "Fail to connect to camera service");
            }
            if(mCamera == null){
                mMainHandler.sendEmptyMessage(MainHandler.MESSAGE_ERROR);
                mCameraStartupThread = null;
            } else if(mCancel) {
                mCameraStartupThread = null;
            } else {
                // Flash support is probed before the opened message is posted, so the preview
                // set-up on the UI thread does not race this thread over mParameters.
                mIsFrontFlashSupported = getFrontFlashSupported();
                if (mIsFrontFlashSupported) {
                    getSupportedFlashRatios();
                }
                mMainHandler.sendEmptyMessage(MainHandler.MESSAGE_ON_CAMERA_OPENED);
                mCameraStartupThread = null;
            }
        }
    }
    /**
     * True from startCameraStartUpThread until the thread clears the field at its end or
     * waitCameraStartUpThreadDone joins it.
     */
    public boolean isCameraStartUpThreadRunning() {
        return mCameraStartupThread != null;
    }

    /**
     * A null argument counts as success. On failure the host activity is finished and false is
     * returned, so callers stop their sequence.
     */
    private boolean setParameters(Camera.Parameters parameters) {
        if (parameters != null) {
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                Log.w(TAG, "setParameters()" + e.toString());
                Activity activity = (Activity) getContext();
                activity.finish();
                return false;
            }
        }
        return true;
    }

    /**
     * Same failure handling as setParameters: the activity is finished and false returned.
     */
    private boolean setDisplayOrientation(int degrees) {
        try {
            mCamera.setDisplayOrientation(degrees);
        } catch (Exception e) {
            Log.w(TAG, "setDisplayOrientation()" + e.toString());
            Activity activity = (Activity) getContext();
            activity.finish();
            return false;
        }
        return true;
    }
}
