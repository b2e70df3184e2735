/*
 * Shows a full-screen animated crack under a touch point, then fades it away on later input. A 3×4
 * grid of screen cells is built once, each cell keyed by its own eight-frame sequence, and a long
 * press picks the cell holding the touch. It then plays that cell's frames, vibrates and plays a
 * sound. A later press, the back key, disabling, pausing or turning the device down and up again
 * runs cleanCracks. The shared flag hasCrackOnScreen decides which of these paths act, and the
 * effect listener hears true on each crack and false 500 ms after each clean.
 */
package com.android.hwmirror.broken;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.hwmirror.broken.listener.ShakeListener;
import com.android.hwmirror.broken.listener.TurnListener;
import com.android.hwmirror.broken.models.Crack;
import com.android.hwmirror.broken.models.CrackSoundCollection;
import com.android.hwmirror.broken.sounds.SoundManager;
import com.android.hwmirror.broken.utils.AnimationDrawableUtils;
import com.android.hwmirror.report.HwMirrorReporter;
import com.android.hwmirror.util.IEffect;
import com.android.hwmirror.util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CrackService implements TurnListener.OnTurnListener, ShakeListener.OnShakeListener, IEffect {
    private static final String TAG = "CrackService";

    private CrackSoundCollection crackSounds;

    private SoundManager soundManager;

    private ViewGroup layoutCracks;

    private ImageView crackImage;

    private AnimationDrawable frameAnimation;

    /**
     * hasCrackOnScreen is set by crack and cleared by every path that calls cleanCracks, except
     * that cleanCracks leaves it alone; needClean is armed by onTurnDown and consumed by onTurnUp;
     * mIsEnable gates touch handling.
     */
    private boolean hasCrackOnScreen = false, isShaken = false, needClean = false, mIsEnable = true;

    /**
     * Keys are the frame-name arrays themselves, so lookups go by array identity; getDrawable only
     * iterates entries and never looks up by key.
     */
    private Map<String[], Rect> rectMap = new HashMap<String[], Rect>();
    
    private TurnListener mTurner;
    
    private ShakeListener mShaker;
    
    private Activity mActivity;
    
    private IEffect.OnEffectListener mEffectListener;
    
    private Handler mHandler;
    
    /**
     * Each array names the eight frames shown for one grid cell, read row by row from the top left
     * (a to l).
     */
    private String[] topLeftCrackFrames = {
                    "ck_a01", "ck_a02", "ck_a03", "ck_a04", "ck_a05", "ck_a06", "ck_a07", "ck_a08"
    };
    private String[] topMiddleCrackFrames = {
                    "ck_b01", "ck_b02", "ck_b03", "ck_b04", "ck_b05", "ck_b06", "ck_b07", "ck_b08"
    };
    private String[] topRightCrackFrames = {
                    "ck_c01", "ck_c02", "ck_c03", "ck_c04", "ck_c05", "ck_c06", "ck_c07", "ck_c08"
    };
    private String[] secondRowLeftCrackFrames = {
                    "ck_d01", "ck_d02", "ck_d03", "ck_d04", "ck_d05", "ck_d06", "ck_d07", "ck_d08"
    };
    private String[] secondRowMiddleCrackFrames = {
                    "ck_e01", "ck_e02", "ck_e03", "ck_e04", "ck_e05", "ck_e06", "ck_e07", "ck_e08"
    };
    private String[] secondRowRightCrackFrames = {
                    "ck_f01", "ck_f02", "ck_f03", "ck_f04", "ck_f05", "ck_f06", "ck_f07", "ck_f08"
    };
    private String[] thirdRowLeftCrackFrames = {
                    "ck_g01", "ck_g02", "ck_g03", "ck_g04", "ck_g05", "ck_g06", "ck_g07", "ck_g08"
    };
    private String[] thirdRowMiddleCrackFrames = {
                    "ck_h01", "ck_h02", "ck_h03", "ck_h04", "ck_h05", "ck_h06", "ck_h07", "ck_h08"
    };
    private String[] thirdRowRightCrackFrames = {
                    "ck_i01", "ck_i02", "ck_i03", "ck_i04", "ck_i05", "ck_i06", "ck_i07", "ck_i08"
    };
    private String[] bottomLeftCrackFrames = {
                    "ck_j01", "ck_j02", "ck_j03", "ck_j04", "ck_j05", "ck_j06", "ck_j07", "ck_j08"
    };
    private String[] bottomMiddleCrackFrames = {
                    "ck_k01", "ck_k02", "ck_k03", "ck_k04", "ck_k05", "ck_k06", "ck_k07", "ck_k08"
    };
    private String[] bottomRightCrackFrames = {
                    "ck_l01", "ck_l02", "ck_l03", "ck_l04", "ck_l05", "ck_l06", "ck_l07", "ck_l08"
    };
    
    /**
     * Posted by cleanCracks with a 500 ms delay and removed by crack, so a new crack within that
     * window keeps the effect reported as on. It reads mEffectListener at run time, so after
     * onDestroy nulls it the run does nothing.
     */
    private Runnable mEffectOffRunnable = new Runnable() {
        public void run() {
            if (mEffectListener != null) {
                mEffectListener.onEffect(CrackService.this, false);
            }
        }
    };
    
    private GestureDetector mGesture;
    
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // The detector has already delivered onDown for this press, which clears any existing
        // crack first, so a long press normally reaches the crack branch.
        @Override
        public void onLongPress(MotionEvent event){
            if (hasCrackOnScreen) {
                cleanCracks();
                hasCrackOnScreen = false;
            } else {
                HwMirrorReporter.reportHwMirrorCrash(mActivity);
                crack(event);
            }
        }

        /* 
         * Called when user press some where.
         * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
         */
        public boolean onDown(MotionEvent e) {
            if (hasCrackOnScreen) {
                cleanCracks();
                hasCrackOnScreen = false;
            }
            // Returning true keeps the detector following this gesture, which it needs in order to
            // report a later long press.
            return true;
        }
    };

    public CrackService(final Activity activity, IEffect.OnEffectListener listener) {
        mActivity = activity;
        // Routes the volume keys to the music stream while this activity is in front.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mEffectListener = listener;
        // Runs before the gesture detector and handler exist, so nothing in initViews may touch
        // mGesture or mHandler.
        initViews();
        mGesture = new GestureDetector(activity, mGestureListener);
        // The handler runs on the main thread, so the effect-off callback reaches the listener on
        // the UI thread.
        mHandler = new Handler(activity.getMainLooper());
    }

    public void cleanCracks() {
        // The fade-out plays on the whole crack layout, and its children are removed only when it
        // ends, so the crack stays visible while it fades.
        Animation anima = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimid(mActivity,
                        "ck_alpha_out"));
        anima.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                layoutCracks.removeAllViews();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        layoutCracks.startAnimation(anima);

        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
            // Detaching the drawable's callback stops it from keeping a reference to the view
            // after the animation is dropped.
            if (crackImage.getDrawable() != null) {
                crackImage.getDrawable().setCallback(null);
            }
        }
        
        // crackImage is a plain ImageView, so this only clears its background callback; it does
        // nothing if no crack was ever shown.
        unbindDrawables(crackImage);
        
        // Removing before posting keeps at most one effect-off callback pending however often
        // cleanup runs.
        mHandler.removeCallbacks(mEffectOffRunnable);
        mHandler.postDelayed(mEffectOffRunnable, 500);
    }

    private void initApplications() {
        crackSounds = CrackSoundCollection.getInstance(mActivity);
    }

    private void initListeners() {
        mTurner = new TurnListener(mActivity, this);
        mShaker = new ShakeListener(mActivity, 10, this);
    }

    private void initSounds() {
        soundManager = new SoundManager();
        soundManager.initSounds(mActivity, crackSounds);
    }

    /**
     * Order matters: initSounds loads from crackSounds, which initApplications must set first.
     */
    private void initViews() {
        initRects();
        initApplications();
        initSounds();
        initListeners();

        layoutCracks = (ViewGroup) mActivity.findViewById(ResourceUtil.getId(mActivity,
                        "ck_layoutCracks"));
    }

    private void initRects() {
        // Real metrics cover the full display, system bars included, so the grid spans the whole
        // physical screen.
        DisplayMetrics displayMetrics = getWindowDisplayMetrics(mActivity);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Integer division truncates. For 1080×2340, ave_w is 360 and ave_h is 585, so a touch at
        // (500, 1300) lies in the middle column and the third row and picks the h frames. When
        // width is not a multiple of 3, the last few pixels lie outside every cell.
        int ave_w = (int) (width / 3.0);
        int ave_h = (int) (height / 4.0);

        Rect aRect = new Rect(0, 0, ave_w, ave_h);
        rectMap.put(topLeftCrackFrames, aRect);
        Rect bRect = new Rect(ave_w, 0, ave_w * 2, ave_h);
        rectMap.put(topMiddleCrackFrames, bRect);
        Rect cRect = new Rect(ave_w * 2, 0, ave_w * 3, ave_h);
        rectMap.put(topRightCrackFrames, cRect);
        Rect dRect = new Rect(0, ave_h, ave_w, ave_h * 2);
        rectMap.put(secondRowLeftCrackFrames, dRect);
        Rect eRect = new Rect(ave_w, ave_h, ave_w * 2, ave_h * 2);
        rectMap.put(secondRowMiddleCrackFrames, eRect);
        Rect fRect = new Rect(ave_w * 2, ave_h, ave_w * 3, ave_h * 2);
        rectMap.put(secondRowRightCrackFrames, fRect);
        Rect gRect = new Rect(0, ave_h * 2, ave_w, ave_h * 3);
        rectMap.put(thirdRowLeftCrackFrames, gRect);
        Rect hRect = new Rect(ave_w, ave_h * 2, ave_w * 2, ave_h * 3);
        rectMap.put(thirdRowMiddleCrackFrames, hRect);
        Rect iRect = new Rect(ave_w * 2, ave_h * 2, ave_w * 3, ave_h * 3);
        rectMap.put(thirdRowRightCrackFrames, iRect);
        Rect jRect = new Rect(0, ave_h * 3, ave_w, ave_h * 4);
        rectMap.put(bottomLeftCrackFrames, jRect);
        Rect kRect = new Rect(ave_w, ave_h * 3, ave_w * 2, ave_h * 4);
        rectMap.put(bottomMiddleCrackFrames, kRect);
        Rect lRect = new Rect(ave_w * 2, ave_h * 3, ave_w * 3, ave_h * 4);
        rectMap.put(bottomRightCrackFrames, lRect);
    }

    private DisplayMetrics getWindowDisplayMetrics(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        return outMetrics;
    }

    public void crack(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        crack(x, y);
    }

    private void crack(int x, int y) {
        // Cancels a pending effect-off report from an earlier clean so the listener does not hear
        // false after this true.
        mHandler.removeCallbacks(mEffectOffRunnable);
        if (mEffectListener != null) {
            mEffectListener.onEffect(this, true);
        }
        
        // Set before the drawable lookup, so a touch outside every cell still counts as a crack
        // for the next press or back key.
        hasCrackOnScreen = true;
        Drawable drawable = getDrawable(x, y);

        if (drawable == null) {
            Log.w(TAG, "crack::getDrawable is null");
        } else {
            RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            crackImage = new ImageView(mActivity);

            // The cast holds because getDrawable returns only null or an AnimationDrawable built
            // from the cell's frame names.
            frameAnimation = (AnimationDrawable) drawable;

            // FIT_XY stretches the chosen cell's frames over the whole layout, since the view is
            // MATCH_PARENT in both directions.
            crackImage.setScaleType(ImageView.ScaleType.FIT_XY);
            crackImage.setImageDrawable(drawable);
            frameAnimation.start();

            layoutCracks.addView(crackImage, relativeLayout);
            ((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            playSound(Crack.Type.SOFT);
        }
    }

    /**
     * Returns the animation for the first cell whose Rect contains the point, or null if none
     * does. Rect.contains excludes the right and bottom edges, so a point on a shared border
     * belongs to the cell to its right or below. The 200 is passed to the frame builder together
     * with the cell's frame names.
     */
    private Drawable getDrawable(int x, int y) {
        Iterator<Entry<String[], Rect>> rects = rectMap.entrySet().iterator();

        AnimationDrawable animationDrawableByName = null;

        while (rects.hasNext()) {
            Entry<String[], Rect> me = rects.next();

            String[] ids = me.getKey();
            Rect rect = me.getValue();
            if (mActivity != null && rect.contains(x, y)) {
                animationDrawableByName = AnimationDrawableUtils.getAnimationDrawableByName(
                                mActivity, ids, 200);

                return animationDrawableByName;
            }
        }
        return null;
    }

    private void checkIfAnimationDone(AnimationDrawable anim) {
        final AnimationDrawable a = anim;
        int timeBetweenChecks = 200;
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                if (a.getCurrent() != a.getFrame(a.getNumberOfFrames() - 1)) {
                    checkIfAnimationDone(a);
                } else {
                    a.stop();
                    if (crackImage.getDrawable() != null) {
                        crackImage.getDrawable().setCallback(null);
                    }
                }
            }
        }, timeBetweenChecks);
    }

    /**
     * Returns true only when a crack was cleared, so the caller can consume the back press;
     * otherwise the press falls through.
     */
    public boolean onBackPressed() {
        if (hasCrackOnScreen) {
            cleanCracks();
            hasCrackOnScreen = false;
            return true;
        }
        return false;
    }

    public void onFastShake(int howFast) {
        try {
            if (!isShaken) {
                isShaken = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception is occured in onFastShake, the detail is " + e.getMessage());
        }
    }

    public void onSlowShake(int howFast) {
    }

    /**
     * Only arms cleanup; nothing is removed until the device is turned back up.
     */
    public void onTurnDown() {
        try {
            needClean = true;
        } catch (Exception e) {
            Log.w(TAG, "Exception is occured in onTurnDown, the detail is " + e.getMessage());
        }
    }

    public void onTurnUp() {
        try {
            // Without a prior turn down, turning up does nothing.
            if (needClean) {
                cleanCracks();
                hasCrackOnScreen = false;
                needClean = false;
                // Resetting isShaken here is the only place the shake flag is cleared.
                isShaken = false;
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception is occured in onTurnUp, the detail is " + e.getMessage());
        }
    }

    /**
     * Any failure in sound playback is logged and swallowed, so a crack still shows when sound
     * fails. Types other than SOFT and HARD play nothing.
     */
    private void playSound(Crack.Type hit_type) {
        try {
            if (hit_type == Crack.Type.SOFT) {
                soundManager.playSound(crackSounds.getRandomShort().getId());
            } else if (hit_type == Crack.Type.HARD) {
                soundManager.playSound(crackSounds.getRandomLong().getId());
            }
        } catch (Exception e) {
            Log.w(TAG, "Exception is occured in playSound, the detail is " + e.getMessage());
        }
    }

    public void onPause() {
        // Sensor listeners stop while paused and are re-enabled in onResume.
        mTurner.disable();
        mShaker.disable();
        if (hasCrackOnScreen) {
            cleanCracks();
            hasCrackOnScreen = false;
        }
        // This clears the crack layout's children at once rather than waiting for the fade-out to
        // end, so nothing is left attached while paused.
        unbindDrawables(mActivity.findViewById(ResourceUtil.getId(mActivity, "ck_layoutCracks")));
    }

    public void onResume() {
        mTurner.enable();
        mShaker.enable();
        // Reapplies the fast-shake level of 10 that the constructor passed to ShakeListener.
        mShaker.setFastShakeLevel(10);
    }

    public void onDestroy(){
        // A release failure is caught so the sensor listeners below are still unregistered.
        try {
            soundManager.release();
        } catch (Exception e) {
            Log.e(TAG, "local exception.");
        }
        
        mTurner.unregister();
        mShaker.unregister();
        // Nulling the activity makes getDrawable return null, so the instance must not be used for
        // cracks after this.
        mActivity = null;
        mEffectListener = null;
    }
    
    /**
     * Walks the view tree depth first, detaching each background's callback, then empties each
     * group. AdapterView is skipped for removal because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private synchronized void unbindDrawables(View view)
    {
        if (view != null)
        {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                int count = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < count; i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (mIsEnable) {
            onTouchEvent(event);
        } else {
            // When disabled, a cancelled copy of the event is fed in so the detector drops any
            // pending long press instead of firing it. The copy is recycled right after, and the
            // caller's event is left unchanged.
            MotionEvent event1 = MotionEvent.obtain(event);
            event1.setAction(MotionEvent.ACTION_CANCEL);
            onTouchEvent(event1);
            event1.recycle();
        }
    }

    private void onTouchEvent(MotionEvent event) {
        mGesture.onTouchEvent(event);
    }

    public void enable(boolean enable) {
        mIsEnable = enable;
        // Disabling while a crack shows clears it at once; enabling shows nothing by itself.
        if (!mIsEnable && hasCrackOnScreen) {
            cleanCracks();
            hasCrackOnScreen = false;
        }
    }
}
