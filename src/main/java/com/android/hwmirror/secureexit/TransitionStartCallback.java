package com.android.hwmirror.secureexit;

/**
 * Transition window call back.
 */
public interface TransitionStartCallback {
    /**
     * The call back of transition window.
     */
    void onCallback();
}
