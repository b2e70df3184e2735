/*
 * Turns telephony call-state callbacks into ring, pick-up and hang-up events for any number of
 * registered listeners. The owning screen calls onResume to start listening for call-state
 * changes, onPause to stop, and onDestroy to drop the telephony service and all listeners. A
 * private flag records whether ringing or off-hook was seen since the last idle state, so hang-up
 * is only reported when a call was actually in progress.
 */
package com.android.hwmirror.control;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneStateController extends PhoneStateListener{

    private static final String TAG = "PhoneStateController";
    /**
     * True after a ringing or off-hook state, until the next idle state.
     */
    private boolean flag = false;

    /**
     * Copy-on-write, so the notification loops iterate over a snapshot and listeners may add or
     * remove themselves during a callback.
     */
    private List<OnPhoneStateChangedListener> mPhoneStateChangeListener =
            new CopyOnWriteArrayList<OnPhoneStateChangedListener>();

    private TelephonyManager mTelephonyManager;

    public PhoneStateController(Activity activity) {
        mTelephonyManager = (TelephonyManager) activity.getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    public interface OnPhoneStateChangedListener {
        void onCallRing();

        void onCallHook();

        void onHangup();

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // An idle state with no ringing or off-hook state before it sends nothing.
            case TelephonyManager.CALL_STATE_IDLE:
                if (flag){
                    notifyPhoneHangup();
                }
                flag = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                flag = true;
                notifyPhoneCallRing();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                flag = true;
                notifyPhoneCallHook();
                break;
        }
    }

    private void notifyPhoneCallRing() {
        for (OnPhoneStateChangedListener listener : mPhoneStateChangeListener) {
            listener.onCallRing();
        }
    }

    private void notifyPhoneCallHook() {
        for (OnPhoneStateChangedListener listener : mPhoneStateChangeListener) {
            listener.onCallHook();
        }
    }

    private void notifyPhoneHangup() {
        for (OnPhoneStateChangedListener listener : mPhoneStateChangeListener) {
            listener.onHangup();
        }
    }

    public void addPhoneStateListener(OnPhoneStateChangedListener onPhoneStateChangeListener) {
        mPhoneStateChangeListener.add(onPhoneStateChangeListener);
    }

    public void removePhoneStateListener(OnPhoneStateChangedListener onPhoneStateChangeListener)
    {
        mPhoneStateChangeListener.remove(onPhoneStateChangeListener);
    }

    public void onResume() {
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void onPause() {
        mTelephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * onResume and onPause dereference the manager, so neither should run after this.
     */
    public void onDestroy() {
        mTelephonyManager = null;
        mPhoneStateChangeListener.clear();
    }
    /**
     * Reports true for ringing or off-hook, and false after onDestroy because the manager is gone.
     */
    public boolean isInCall(Context context) {
        if (mTelephonyManager == null) {
            return false;
        }
        int callState = mTelephonyManager.getCallState();
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState ==
                TelephonyManager.CALL_STATE_RINGING) {
            return true;

        }
        return false;
    }
}
