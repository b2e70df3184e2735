/*
 * Turns GestureDetector events into calls on the coordinate-based Callback. The owner feeds raw
 * events through onTouchEvent. Double taps and confirmed single taps are passed on with their x
 * and y, and scrolls with their distances. Without a callback, the default listener result is
 * returned.
 */
package com.android.hwmirror;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PreviewGesture extends GestureDetector.SimpleOnGestureListener {
    private static final String TAG = "PreviewGesture";
    private GestureDetector mGesture;

    public PreviewGesture(Context context, Callback cb) {
        mCallback = cb;
        // Passing this as listener also registers it for double taps, since
        // SimpleOnGestureListener implements the double-tap interface.
        mGesture = new GestureDetector(context, this);
    }

    public void onTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
    }

    public interface Callback {
        void onLongPress(boolean press);

        boolean onSingleTapUp(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onScroll(float distanceX, float distanceY);
    }

    private Callback mCallback;


    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.v(TAG, "onDoubleTap");
        return mCallback != null ? mCallback.onDoubleTap(e.getX(),e.getY()) : super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the previous scroll position minus the current one, as
        // GestureDetector reports them.
        return mCallback != null ? mCallback.onScroll(distanceX, distanceY) :
                super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * A confirmed single tap fires only after the double-tap timeout, so a double tap never also
     * reaches onSingleTapUp.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.v(TAG, "onSingleTapConfirmed");
        return mCallback != null ? mCallback.onSingleTapUp(e.getX(), e.getY()) : super.onSingleTapConfirmed(e);
    }
}
