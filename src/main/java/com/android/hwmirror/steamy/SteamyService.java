/*
 * Shows a fog layer over an activity when the microphone picks up a blow, and clears it on a
 * second blow, a back press or a pause. The constructor adds a full-screen FogView to the layout.
 * onResume starts a RecordThread that posts BLOW messages to BlowHandler, which turns the fog on
 * or off through setIsFog and plays fog animation drawables. checkIfAnimationDone polls an
 * animation until its last frame shows, then draws the final fog level. The shared isFog,
 * isPainted and mIsEnable flags decide how back presses, touches and messages are handled, and
 * onDestroy nulls the view so pending polls and messages stop.
 */
package com.android.hwmirror.steamy;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.hwmirror.R;
import com.android.hwmirror.steamy.utils.RecordThread;
import com.android.hwmirror.steamy.views.FogView;
import com.android.hwmirror.util.IEffect;
import com.android.hwmirror.util.ResourceUtil;

public class SteamyService implements FogView.OnPaintListener, IEffect {
    private static final String TAG = "SteamyService";
    private ViewGroup layoutFogs;
    private FogView mFogView;
    /**
     * True while the fog is shown; it is set through setIsFog so the listener and view visibility
     * stay in step, except in enable, which assigns it directly.
     */
    private boolean isFog;

    private RecordThread rThread = null;
    private boolean mIsEnable = true;
    /**
     * Built with the no-argument Handler constructor, so messages posted from the recording thread
     * are handled on the looper of the thread that creates this service.
     */
    BlowHandler handler = new BlowHandler();
    /**
     * Set when FogView reports painting; onBackPressed uses it to clear the fog at once instead of
     * playing the clearing animation.
     */
    private boolean isPainted = false;
    private OnEffectListener mEffectListener;

    public SteamyService(Activity activity, OnEffectListener listener) {
        mEffectListener = listener;
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the fog view is sized to the whole physical
        // screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        layoutFogs = (ViewGroup) activity.findViewById(ResourceUtil.getId(activity, "ck_layoutFogs"));
        mFogView = new FogView(activity, dm.widthPixels, dm.heightPixels);
        mFogView.setId(R.id.fog_view);
        // Hidden until a blow turns the fog on.
        mFogView.setVisibility(View.GONE);
        layoutFogs.addView(mFogView);
        mFogView.setOnPaintListener(this);
    }
    /**
     * Polls every second until the animation reaches its last frame, then draws
     * the fog (if still foggy) and clears the background.
     */
    private void checkIfAnimationDone(AnimationDrawable anim, final int alpha) {
        final AnimationDrawable animation = anim;
        int timeBetweenChecks = 1000;
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                // After onDestroy the view is null, which ends the polling chain.
                if (mFogView == null) {
                    return;
                }
                if (animation.getCurrent() != animation.getFrame(animation.getNumberOfFrames() - 1)) {
                    // The last frame is not showing yet, so another check is scheduled one second
                    // later; a long animation is polled once per second.
                    checkIfAnimationDone(animation, alpha);
                } else {
                    if (isFog) {
                        mFogView.drawFog(alpha);
                    }
                    mFogView.setBackground(null);
                }
            }
        }, timeBetweenChecks);
    }

    public synchronized void onResume() {
        // Any previous recorder is asked to stop and given up to two seconds to finish before a
        // new one opens the microphone.
        pauseRThread();
        // RecordThread's constructor already starts the AudioRecord; start only launches its read
        // loop.
        rThread = new RecordThread(handler);
        if (!rThread.isAlive()) {
            rThread.start();
        }
    }

    private void pauseRThread() {
        if (rThread != null) {
            rThread.pause();
            try {
                // The thread notices the pause only after its current blocking read returns, so
                // this wait is bounded at two seconds.
                rThread.join(2000);
            } catch (InterruptedException e) {
                Log.e(TAG, "wait record thread met InterruptedException");
            }
        }
    }

    public synchronized void onPause() {
        pauseRThread();
        if (mFogView != null) {
            if (isFog) {
                // Plays the clearing animation and sets the fog to alpha 0 before hiding it, the
                // same path as a back press with no painting.
                mFogView.setBackgroundResource(R.drawable.ck_fog_2);
                AnimationDrawable drawable = (AnimationDrawable) mFogView.getBackground();
                drawable.start();
                mFogView.drawFog(0);
                checkIfAnimationDone(drawable, 0);
                this.setIsFog(false);
            }
            mFogView.release();
        }
    }

    @Override
    public void onPaint() {
        isPainted = true;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(BlowHandler.TOUCH);
        }
    }

    class MyCount extends CountDownTimer {
        private int alpha;

        // millisInFuture 表示以毫秒为单位 倒计时的总数
        // 例如 millisInFuture=10000 表示10秒
        // countDownInterval 表示 间隔 毫秒
        // 例如 countDownInterval=1000 表示每间隔1秒
        public MyCount(long millisInFuture, long countDownInterval, int alpha) {
            super(millisInFuture, countDownInterval);
            this.alpha = alpha;
        }

        @Override
        public void onFinish() {
            // At the end the fog is fully transparent and the view is hidden.
            mFogView.drawFog(0);
            setIsFog(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // fade the fog alpha linearly over 10 seconds
            int show_alpha = (int) ((millisUntilFinished / 10000.0) * (this.alpha));
            Log.i(TAG, "onTick alpha:" + show_alpha);
            mFogView.drawFog(show_alpha);
        }
    }

    public boolean onBackPressed() {
        // Returns true only when fog was showing, so the caller consumes the back press; false
        // lets default handling run.
        if (isFog) {
            // If the user has drawn on the fog, it is removed at once without animation.
            if (isPainted) {
                mFogView.drawFog(0);
                mFogView.setBackground(null);
                isPainted = false;
                this.setIsFog(false);
            } else {
                mFogView.setBackgroundResource(R.drawable.ck_fog_2);
                AnimationDrawable drawable = (AnimationDrawable) mFogView.getBackground();
                drawable.start();
                mFogView.drawFog(0);
                checkIfAnimationDone(drawable, 0);
                this.setIsFog(false);
            }
            return true;
        }
        return false;
    }

    private void setIsFog(boolean isFog) {
        this.isFog = isFog;
        if (mEffectListener != null) {
            // The listener receives the new state before the visibility changes.
            mEffectListener.onEffect(this, isFog);
        }
        if (isFog) {
            mFogView.setVisibility(View.VISIBLE);
        } else {
            mFogView.setVisibility(View.GONE);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (mFogView != null) {
            if (mIsEnable) {
                mFogView.onTouchEventDelegate(ev);
            } else {
                // While disabled, a cancelled copy of the event is passed on so FogView drops any
                // stroke in progress; the copy is recycled because obtain allocated it.
                final MotionEvent pointerUp = MotionEvent.obtain(ev);
                pointerUp.setAction(MotionEvent.ACTION_CANCEL);
                mFogView.onTouchEventDelegate(pointerUp);
                pointerUp.recycle();
            }
        }
    }

    public void onDestroy() {
        // Dropping these references makes pending checkIfAnimationDone runs and BlowHandler
        // messages return early.
        layoutFogs = null;
        if (mFogView != null) {
            mFogView.setBackground(null);
        }
        mFogView = null;
        mEffectListener = null;
    }

    public void enable(boolean enable) {
        mIsEnable = enable;
        mFogView.drawFog(0);
        mFogView.setBackground(null);
        isPainted = false;
        // Assigns the flag directly, so the listener is not called and the view's visibility is
        // left unchanged.
        isFog = false;
    }

    class BlowHandler extends Handler {
        public static final int BLOW = 1;
        public static final int DRAW = 2;
        public static final int TOUCH = 3;

        public void sleep(long delayMillis) {
            removeMessages(0);
            Message drawFog = obtainMessage(DRAW);
            sendMessageDelayed(drawFog, delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while disabled or after onDestroy are dropped.
            if (!mIsEnable || mFogView == null) {
                return;
            }
            switch (msg.what) {
                case BLOW:
                    // Blows toggle the fog: the first shows it and the next one clears it.
                    if (!isFog) {
                        setIsFog(true);
                        int ave = msg.arg1;
                        // arg1 is scaled so that 55 gives full alpha: RecordThread sends 55,
                        // giving (255*55)/55 = 255, while 22 would give 102.
                        int alpha = (int) ((255 * ave) / 55.0);
                        mFogView.setBackgroundResource(R.drawable.ck_fog_1);
                        AnimationDrawable drawable = (AnimationDrawable) mFogView.getBackground();
                        drawable.start();
                        // After the fog-in animation reaches its last frame, full fog (255) is
                        // drawn if isFog is still true.
                        checkIfAnimationDone(drawable, 255);
                        Message msg2 = new Message();
                        msg2.arg1 = alpha;
                        msg2.what = DRAW;
                        sendMessageDelayed(msg2, 1000);
                    } else {
                        try {
                            // The background may already be null after a clear; then isRunning
                            // throws and the exception is swallowed.
                            AnimationDrawable drawable = (AnimationDrawable) mFogView.getBackground();
                            if (drawable.isRunning()) {
                                drawable.stop();
                            }
                        } catch (Exception e) {
                        }
                        mFogView.drawFog(0);
                        setIsFog(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
