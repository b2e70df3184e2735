/*
 * A FrameLayout root for the transition window that reports its first draw to a
 * TransitionStartCallback. The callback is posted to the view's message queue instead of being run
 * inside onDraw, so it runs after the current drawing pass ends; later draws post nothing.
 */
package com.android.hwmirror.secureexit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Secure exit component.
 */
public class SecureExitComponent extends FrameLayout {

    private boolean mFirstDraw = true;
    TransitionStartCallback mListener;

    public SecureExitComponent(Context context) {
        super(context);
    }

    public SecureExitComponent(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureExitComponent(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set the call back.
     * @param listener The call back.
     */
    public void setListener(TransitionStartCallback listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFirstDraw) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, not when it is posted; if
                    // none is set, the callback is skipped.
                    if (mListener != null) {
                        mListener.onCallback();
                    }
                }
            });
            mFirstDraw = false;
        }
    }
}
