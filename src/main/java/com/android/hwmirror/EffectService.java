/*
 * Coordinates two touch-driven effects, a crack effect and a steam effect, for one activity,
 * passing lifecycle calls, back presses and touch events to both. Both services report through the
 * shared mEffectListener, which keeps them mutually exclusive and tells the host Listener on the
 * main thread. The phone-state listener is registered in onResume and removed in onPause, and a
 * ringing call pauses steam. onDestroy clears the activity, so a later onResume keeps steam
 * paused.
 */
package com.android.hwmirror;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;

import com.android.hwmirror.broken.CrackService;
import com.android.hwmirror.control.PhoneStateController;
import com.android.hwmirror.steamy.SteamyService;
import com.android.hwmirror.util.IEffect;

public class EffectService implements PhoneStateController.OnPhoneStateChangedListener {
    private static final String TAG = EffectService.class.getSimpleName();

    public interface Listener {
        void onEffect(boolean enable);
    }

    /**
     * Whether steam may run; answered by a host that is not a Mirror activity (the mirror page).
     */
    public interface SteamyCondition {
        boolean isSteamyCanOn();
    }

    private SteamyCondition mSteamyCondition;

    private Activity mActivity;

    private CrackService mCrackService;

    private SteamyService mSteamyService;

    /**
     * Gates touch dispatch and startSteamyService; enable() sets it, and onResume forces it back
     * to true whenever it resumes steam.
     */
    private boolean mIsEnable = true;

    private Handler mHandler;

    private Listener mListener;

    private PhoneStateController mPhoneStateController;

    public EffectService(Activity activity, Listener listener,
                                PhoneStateController phoneStateController) {
        mActivity = activity;
        mListener = listener;
        // Bound to the activity's main looper so that the host Listener is always called on the UI
        // thread, whichever thread reports an effect change.
        mHandler = new Handler(mActivity.getMainLooper());
        // mEffectListener is a field initializer, so it already holds its value when the
        // constructor body runs and both services receive the same non-null listener.
        mCrackService = new CrackService(activity, mEffectListener);
        mSteamyService = new SteamyService(activity, mEffectListener);
        mPhoneStateController = phoneStateController;
    }

    /**
     * enable(true) runs the full onResume, including the steam condition and call checks and
     * phone-listener registration; enable(false) unregisters that listener through onPause.
     */
    public void enable(boolean b) {
        mIsEnable = b;
        if (b) {
            onResume();
        } else {
            onPause();
        }
    }

    public void onResume() {
        mCrackService.onResume();
        // Steamy resumes only when the host (the steamy condition, else the Mirror activity)
        // allows it and no call is in progress. After onDestroy, mActivity is null, so this takes
        // the pause branch.
        if (mActivity != null &&
                (mSteamyCondition != null ? mSteamyCondition.isSteamyCanOn()
                        : ((Mirror) mActivity).isSteamyCanOn())
                && !mPhoneStateController.isInCall(mActivity)) {
            mIsEnable = true;
            mSteamyService.onResume();
        } else {
            mSteamyService.onPause();
        }
        mPhoneStateController.addPhoneStateListener(this);
    }

    public void setSteamyCondition(SteamyCondition steamyCondition) {
        mSteamyCondition = steamyCondition;
    }

    public void onPause() {
        mCrackService.onPause();
        mSteamyService.onPause();
        mPhoneStateController.removePhoneStateListener(this);
    }

    public boolean onBackPressed() {
        // Uses the non-short-circuit | so both services see the back press even when the crack
        // service already consumed it.
        return mCrackService.onBackPressed() | mSteamyService.onBackPressed();
    }

    public void onDestroy() {
        mCrackService.onDestroy();
        mSteamyService.onDestroy();
        mActivity = null;
    }

    public void dispatchTouchEvent(MotionEvent m) {
        if (mIsEnable) {
            mSteamyService.dispatchTouchEvent(m);
            mCrackService.dispatchTouchEvent(m);
        }
    }

    /**
     * Unlike onResume, this skips the steam condition and the in-call check and only respects
     * mIsEnable.
     */
    public void startSteamyService() {
        if (mIsEnable) {
            mSteamyService.onResume();
        }
    }

    public void stopSteamyService() {
        mSteamyService.onPause();
    }

    public void clearStreamOnStatus() {

    }

    private IEffect.OnEffectListener mEffectListener = new IEffect.OnEffectListener() {
        @Override
        public void onEffect(IEffect effect, boolean isOn) {
            // Example: when the crack effect turns on, steam is disabled and crack is left alone.
            // When either effect turns off, both are re-enabled, so the pair returns to its idle
            // state.
            if (isOn) {
                if (effect != mSteamyService) {
                    mSteamyService.enable(false);
                }

                if (effect != mCrackService) {
                    mCrackService.enable(false);
                }

            } else {
                mSteamyService.enable(true);
                mCrackService.enable(true);
            }

            // isOn is captured and delivered later, after both services have already been
            // re-enabled or disabled.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onEffect(isOn);
                    }
                }
            });

        }
    };

    @Override
    public void onCallHook() {}

    @Override
    public void onCallRing() {
        // Only ringing acts; hook and hangup do nothing, so steam stays paused until the next
        // onResume or startSteamyService.
        mSteamyService.onPause();
    }

    @Override
    public void onHangup() {}
}
