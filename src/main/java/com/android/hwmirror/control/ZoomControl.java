/*
 * Maps a camera's zoom range onto a seek bar with plus and minus buttons and hands each requested
 * step to a listener. initialize must run first: it resolves the root view, reads the zoom ratios
 * and maximum zoom from the camera parameters, and sets up the bar. Each progress change, whether
 * from dragging, the buttons, a double tap or scaleMax, passes through the seek-bar listener. That
 * listener asks the callback to apply the new step, then either commits it to mCurrentProgress or
 * snaps the bar back. Touches on the bar are also classified as a click or a slide and reported on
 * release.
 */
package com.android.hwmirror.control;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;

import com.android.hwmirror.R;
import com.android.hwmirror.report.HwMirrorReporter;
import com.android.hwmirror.util.UIUtil;

import java.util.List;

public class ZoomControl implements VisibleControl {
    private static final String TAG = "ZoomBar";

    private static final String OPERATION_TYPE_SLIDING = "sliding";
    private static final String OPERATION_TYPE_CLICK = "clicking";
    /**
     * Divisor applied to the camera's maximum zoom index to get the seek bar's maximum.
     */
    private static final int sDefaultZoom = 3;
    private View mZoomPlus;
    private View mZoomMinus;
    private SeekBar mZoomSeekbar;

    /**
     * Last progress the listener accepted; also used as the index into mZoomRatios.
     */
    private int mCurrentProgress;
    private int mZoomStep;
    private List<Integer> mZoomRatios;
    private OnZoomBarChangedListener mListener;
    /**
     * Progress saved by scaleMax(true) and restored by scaleMax(false); starts at 0.
     */
    private int mLastProgress;
    private String operationType = null;

    private ViewGroup mRootView;

    public void setListener(OnZoomBarChangedListener listener) {
        mListener = listener;
    }

    public void initialize(View zoomBar, Camera.Parameters parameters) {
        mRootView = (ViewGroup) (zoomBar instanceof ViewStub ? ((ViewStub) zoomBar).inflate()
                : zoomBar);
        this.show();
        mZoomRatios = parameters.getZoomRatios();

        mZoomPlus = mRootView.findViewById(R.id.zoombar_plus);
        mZoomMinus = mRootView.findViewById(R.id.zoombar_minus);

        mZoomPlus.setOnClickListener(mOnClickListener);
        mZoomMinus.setOnClickListener(mOnClickListener);

        mZoomSeekbar = (SeekBar) mRootView.findViewById(R.id.zoombar_seekbar);
        mZoomSeekbar.setOnTouchListener(onTouchListener);

        initializeSeekBar(parameters);
    }

    /**
     * Returns false so the seek bar still handles the touch itself. A press followed by any move
     * counts as sliding, and a press and release with no move counts as a click. Any other action,
     * such as a cancel, clears the type so nothing is reported.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    operationType = OPERATION_TYPE_CLICK;
                    break;
                case MotionEvent.ACTION_MOVE:
                    operationType = OPERATION_TYPE_SLIDING;
                    break;
                case MotionEvent.ACTION_UP:
                    if (operationType != null) {
                        HwMirrorReporter.reportHwMirrorSeekBarChanged(mRootView.getContext(),
                                operationType, mCurrentProgress);
                    }
                    operationType = null;
                    break;
                default:
                    operationType = null;
                    break;
            }
            return false;
        }
    };

    /**
     * The change listener is removed while the initial progress is set, so this setup does not
     * call onZoomChanged, and is then reattached. For example, a maximum zoom index of 30 gives a
     * bar from 0 to 10 with one step per click.
     */
    private void initializeSeekBar(Camera.Parameters parameters) {

        int zoomMax = parameters.getMaxZoom();
        int currentZoom = parameters.getZoom();
        Log.v(TAG, "initializeSeekBar zoomMax :" + zoomMax + " currentZoom:" + currentZoom);
        mZoomSeekbar.setOnSeekBarChangeListener(null);
        mZoomStep = 1;
        mZoomSeekbar.setMax(zoomMax / sDefaultZoom);
        mCurrentProgress = currentZoom;
        mZoomSeekbar.setProgress(mCurrentProgress);
        mZoomSeekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        updateSeekbarContentDescription();
    }

    /**
     * Toggles between the ends: from 0 it jumps to the maximum, and from any other step it returns
     * to 0.
     */
    public void onDoubleTap() {

        boolean isZoomMin = mCurrentProgress == 0 ? true : false;
        mZoomSeekbar.setProgress(isZoomMin ? mZoomSeekbar.getMax() : 0);
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            UIUtil.fadeOut(mRootView);
        }

    }

    @Override
    public void show() {
        if (mRootView != null) {
            UIUtil.fadeIn(mRootView);
        }
    }

    /**
     * Moves one mZoomStep and clamps to the bar's range; for example, with a maximum of 10, plus
     * at 10 stays at 10 and minus at 0 stays at 0.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int progress = 0;
            switch (v.getId()) {
                case R.id.zoombar_plus:
                    progress = mCurrentProgress + mZoomStep > mZoomSeekbar.getMax() ? mZoomSeekbar
                            .getMax() : mCurrentProgress + mZoomStep;
                    break;
                case R.id.zoombar_minus:
                    progress = mCurrentProgress - mZoomStep < 0 ? 0 : mCurrentProgress - mZoomStep;
                    break;
                default:
                    Log.w(TAG, "mOnClickListener unknow item clicked.");
                    return;
            }
            mZoomSeekbar.setProgress(progress);
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar
            .OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mListener != null) {
                mListener.onZoomStoped(mZoomRatios.get(mCurrentProgress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // If the listener accepts the step, it becomes current; otherwise the final setProgress
        // returns the bar to the last accepted value, and that re-entrant call stops at the
        // equality check. Changes not made by a finger get no onStopTrackingTouch, so onZoomStoped
        // is sent here directly.
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (progress != mCurrentProgress) {
                if (mListener != null && mListener.onZoomChanged(progress)) {
                    mCurrentProgress = progress;
                    mZoomSeekbar.removeCallbacks(mPerformAccessibilityVoiceAction);
                    // Removing and reposting the runnable debounces the spoken zoom level, so it
                    // is announced only once changes pause for 200 ms.
                    mZoomSeekbar.postDelayed(mPerformAccessibilityVoiceAction, 200);
                    if (!fromUser) {
                        mListener.onZoomStoped(mZoomRatios.get(mCurrentProgress));
                    }
                }
                mZoomSeekbar.setProgress(mCurrentProgress);
            }

        }
    };

    public interface OnZoomBarChangedListener {
        boolean onZoomChanged(int progress);

        void onZoomStoped(int value);
    }

    /**
     * Both this check and isMinZoom read the bar's progress rather than mCurrentProgress.
     */
    public boolean isMaxZoom() {
        return mZoomSeekbar.getProgress() == mZoomSeekbar.getMax();
    }

    public boolean isMinZoom() {
        return mZoomSeekbar.getProgress() == 0;
    }

    /**
     * Passing true saves the current step and jumps to the maximum; passing false returns to the
     * saved step.
     */
    public void scaleMax(boolean scaleMax) {
        if (scaleMax) {
            mLastProgress = mCurrentProgress;
        }
        mZoomSeekbar.setProgress(scaleMax ? mZoomSeekbar.getMax() : mLastProgress);
    }

    /**
     * Get zoom times;
     *
     * @return the zoom value for the progress.1 for normal, greater for scalable.
     */
    private float getZoomTimes() {
        float zoomTimes = 1;
        if (mZoomRatios != null) {
            int zoomRatio = mZoomRatios.get(mCurrentProgress);
            // Camera zoom ratios are hundredths of the magnification, so a ratio of 250 gives 2 +
            // 50 * 0.01 = 2.5.
            zoomTimes = (float) (zoomRatio / 100 + (zoomRatio % 100) * 0.01);
        }
        return zoomTimes;
    }

    private void updateSeekbarContentDescription() {
        if (mZoomSeekbar != null) {
            mZoomSeekbar.setContentDescription(
                    String.format(
                            mZoomSeekbar.getResources().getString(
                                    R.string.accessibility_zoom_level),
                            getZoomTimes()
                    )
            );
        }

    }

    /**
     * Updates the zoom bar's content description and sends an accessibility
     * focus event so the zoom level is announced. Each time a value is set
     * into the zoom bar, this action is rescheduled after a short delay so
     * that announcements are not played too frequently.
     */
    private Runnable mPerformAccessibilityVoiceAction = new Runnable() {
        public void run() {
            if (mZoomSeekbar != null) {
                updateSeekbarContentDescription();
                mZoomSeekbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }
    };
}
