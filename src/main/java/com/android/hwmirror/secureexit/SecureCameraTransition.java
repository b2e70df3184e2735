/*
 * Shows a full-screen translucent overlay window, shown even over the lock screen, built from the
 * secure_exit layout with an optional nested layout inside it. The window is removed when
 * finishTransition runs, either called by the caller or posted five seconds after the window is
 * added. The root view is cast to SecureExitComponent, which receives the caller's callback so
 * that it fires after the first draw. mContent holds the shown view from start to finish;
 * finishTransition clears it, so a later call does nothing.
 */
package com.android.hwmirror.secureexit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Trace;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.hwmirror.R;

public class SecureCameraTransition {
    Activity mActivity;
    View mContent;

    public SecureCameraTransition(Activity context) {
        mActivity = context;
    }

    /**
     * Start transition window.
     * @param layoutId resource of view to add in transition window, or -1 for none.
     * @param listener transition callback after view draw.
     */
    public void startTransitionWindow(int layoutId, TransitionStartCallback listener) {
        Log.i("SecureCameraTransition", "startTransitionWindow enter");
        WindowManager windowManager =
                (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSLUCENT);
        // All four edges together make the window stretch to fill the screen, matching its
        // MATCH_PARENT size.
        lp.gravity = Gravity.TOP | Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT;
        // Brightness is on the 0 to 1 scale and applies only while this window is shown.
        lp.screenBrightness = 0.7f;

        LayoutInflater inflater = mActivity.getLayoutInflater();

        // Inflated without a parent because the window manager, not a view tree, becomes its owner
        // in addView.
        mContent = inflater.inflate(R.layout.secure_exit, null);
        // A layoutId of -1 means no inner view; any other id is inflated and appended as a child
        // of the root.
        if (layoutId != -1) {
            View v = inflater.inflate(layoutId, null);
            ((ViewGroup) mContent).addView(v);
        }
        // The secure_exit layout's root must be a SecureExitComponent, or this cast throws
        // ClassCastException.
        SecureExitComponent sec = (SecureExitComponent) mContent;
        mContent.setBackgroundColor(mContent.getResources().getColor(R.color.secure_exit_bg));
        sec.setListener(listener);
        // Trace tag 1024L
        Trace.traceBegin(1024L, "SecureCameraTransition.addView");
        windowManager.addView(mContent, lp);
        mContent.setVisibility(View.VISIBLE);

        // Remove the window after 5 seconds.
        mContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishTransition();
            }
        }, 5000);

        Trace.traceEnd(1024L);
        Log.i("SecureCameraTransition", "startTransitionWindow exit");
    }

    /**
     * finish transition window.
     */
    public void finishTransition() {
        // A null mContent means no window is showing or it was already removed, so the call does
        // nothing.
        if (mContent != null) {
            Log.i("SecureCameraTransition", "SecureCameraTransition.finishTransition begin");
            WindowManager windowManager =
                    (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mContent);
            mContent = null;
            Log.i("SecureCameraTransition", "SecureCameraTransition.finishTransition end");
        }
    }
}
