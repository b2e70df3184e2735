/*
 * Drives a brightness bar made of a collapsed middle button and an expandable panel holding minus,
 * plus and a seek bar ranging 0 to 100. Touch events on the bar record whether a gesture was a tap
 * or a slide; on release the listener learns the direction of change, and HwMirrorReporter gets
 * the operation type and value. Each progress change reaches the listener as a fraction of 100 and
 * schedules an accessibility announcement. A single Timer collapses the panel 2 s after the last
 * interaction, posting back to the UI thread. initialize must run before the methods that touch
 * the child views.
 */
package com.huawei.mirror.control;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.huawei.commonlib.util.UiUtil;
import com.huawei.mirror.R;
import com.huawei.mirror.report.HwMirrorReporter;
import com.huawei.mirror.ui.SeekBarEx;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BrightnessControl implements VisibleControl {
    private static final String TAG = "BrightnessBar";
    /**
     * Seek bar range is 0..MAX_BRIGHTNESS; fractions convert by multiplying or dividing by it,
     * e.g. 0.379 becomes (int) 37.9 = 37.
     */
    private static final int MAX_BRIGHTNESS = 100;
    private static final int DEFAULT_BRIGHTNESS_STEP = 10;
    /**
     * Milliseconds the expanded panel stays open after the last tap, drag or expand.
     */
    private static final int DELAY_HIDE_DURATION = 2000; // 2s
    /**
     * Milliseconds before the accessibility announcement; a new change within this time restarts
     * the wait, so only the last value is announced.
     */
    private static final int DELAY_TIME = 200;
    private static final String OPERATION_TYPE_CLICK = "clicking";
    private static final String OPERATION_TYPE_SLIDING = "sliding";
    private ViewGroup rootView;
    private SeekBar brightnessSeekBar;
    private ImageView brightnessMinus;
    private ImageView brightnessPlus;
    private ImageView brightnessMiddle;
    private LinearLayout brightnessCtrls;
    /**
     * currentProgress is the last value accepted by onProgressChanged; dotProgress is the value
     * currentProgress held just before the latest callback, and touch-up compares the two to get
     * the direction.
     */
    private int currentProgress, lastProgress, dotProgress;
    private OnBrightnessBarChangedListener listener;

    private TimerTask task;

    /**
     * Refreshes the bar's spoken description, then sends a focused event so the screen reader
     * reads it.
     */
    private Runnable performAccessibilityVoiceAction = new Runnable() {
        @Override
        public void run() {
            if (brightnessSeekBar == null) {
                return;
            }
            updateSeekBarContentDescription();
            brightnessSeekBar.sendAccessibilityEvent(
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    };

    /**
     * Null outside a gesture, OPERATION_TYPE_CLICK after a press, OPERATION_TYPE_SLIDING once the
     * finger moves; the value at release becomes the report's operation type.
     */
    private String operationType = null;

    public interface OnBrightnessBarChangedListener {
        /**
         * Called when brightness progress changed
         * @param degree brightness as a fraction of the maximum
         */
        boolean onBrightnessValueChanged(float degree);

        /**
         * Called when changing brightness progress has stopped
         * @param degree brightness value
         */
        void onBrightnessValueChangeStopped(float degree);

        boolean onLightChanged();

        /**
         * Called when a touch on the seek bar ends with a changed brightness
         * @param brightnessUp whether the brightness went up
         */
        boolean onBrightnessChanged(boolean brightnessUp);
    }

    /**
     * One timer thread runs every collapse task; each task posts its view work to the UI thread.
     */
    private Timer timer =new Timer();

    /**
     * Disabling makes minus and plus invisible as well as disabled, since it passes
     * invisibleWhenDisabled = true.
     */
    public void enableAdjustButton(boolean enabled) {
        enableLight(enabled);
        brightnessSeekBar.setEnabled(enabled);
        enableMinusButton(enabled, true);
        enablePlusButton(enabled, true);
    }

    /**
     * When disabled and invisibleWhenDisabled is false, the current visibility is left unchanged.
     */
    public void enableMinusButton(boolean enabled, boolean invisibleWhenDisabled) {
        if (enabled) {
            brightnessMinus.setVisibility(View.VISIBLE);
            brightnessMinus.setImageResource(R.drawable.ic_mirror_minus);
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            if (invisibleWhenDisabled) {
                brightnessMinus.setVisibility(View.INVISIBLE);
            }
            brightnessMinus.setImageResource(R.drawable.ic_mirror_minus);
        }
        brightnessMinus.setEnabled(enabled);
    }

    /**
     * Same rules as enableMinusButton, applied to the plus button.
     */
    public void enablePlusButton(boolean enabled, boolean invisibleWhenDisabled) {
        if (enabled) {
            brightnessPlus.setVisibility(View.VISIBLE);
            brightnessPlus.setImageResource(R.drawable.ic_mirror_plus);
        } else {
            if (invisibleWhenDisabled) {
                brightnessPlus.setVisibility(View.INVISIBLE);
            }
            brightnessPlus.setImageResource(R.drawable.ic_mirror_plus);
        }
        brightnessPlus.setEnabled(enabled);
    }

    private void enableLight(boolean enabled) {
    }

    public void setListener(OnBrightnessBarChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Initialize brightness bar
     *
     * @param view       root view     in which brightness bar is contained
     * @param brightness initial brightness as a fraction of the maximum
     */
    public void initialize(@NonNull View view, float brightness) {
        // A ViewStub is inflated and its inflated layout becomes the root; any other view is used
        // as is. show fades the root in before the children are looked up.
        rootView = (ViewGroup) (view instanceof ViewStub ? ((ViewStub) view).inflate() : view);
        show();

        brightnessMiddle = rootView.findViewById(R.id.brightness_bar_middle);
        brightnessMiddle.setOnClickListener(view1 -> {
            Log.d(TAG, "brightnessMiddle");
            showControls(true);
        });

        brightnessCtrls = rootView.findViewById(R.id.brightness_controls);
        brightnessPlus = rootView.findViewById(R.id.brightness_bar_plus);
        brightnessMinus = rootView.findViewById(R.id.brightness_bar_minus);
        // Each tap moves the bar by 10 of its 100 steps.
        brightnessMinus.setOnClickListener(v -> stepBrightness(-DEFAULT_BRIGHTNESS_STEP));
        brightnessPlus.setOnClickListener(v -> stepBrightness(DEFAULT_BRIGHTNESS_STEP));
        brightnessSeekBar = (SeekBarEx) rootView.findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnTouchListener(onTouchListener);

        brightnessSeekBar.setMax(MAX_BRIGHTNESS);
        // Set before the change listener is attached on the next line, so this initial value is
        // not reported and currentProgress stays 0 until the first change.
        brightnessSeekBar.setProgress((int) (brightness * MAX_BRIGHTNESS));
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }


    /**
     * A tap on minus or plus: the bar moves by one step and reports as a drag of the bar does.
     */
    private void stepBrightness(int step) {
        // SeekBar clamps to 0..max, so 95 + 10 becomes 100. The change callback runs at once with
        // fromUser false and updates currentProgress before the report below. At 100, plus leaves
        // progress unchanged, yet onBrightnessChanged(true) is still sent.
        brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + step);
        if (listener != null) {
            listener.onBrightnessChanged(step > 0);
        }
        HwMirrorReporter.reportHwMirrorSeekBarChanged(rootView.getContext(), OPERATION_TYPE_CLICK, currentProgress);
        delayHideControls();
    }

    public void updateBrightness(float brightness) {
        Log.d(TAG, "updateBrightness: " + brightness);
        // Runs through seekBarChangeListener with fromUser false, so the listener also gets
        // onBrightnessValueChangeStopped right away.
        brightnessSeekBar.setProgress((int) (brightness * MAX_BRIGHTNESS));
    }

    public void hide() {
        // The null check lets hide and show be called before initialize without effect.
        if (rootView != null) {
            UiUtil.fadeOut(rootView);
        }
    }

    public void show() {
        if (rootView != null) {
            UiUtil.fadeIn(rootView);
        }
    }

    public void showControls(boolean show) {
        // Expanding swaps the middle button for the panel and starts the collapse timer;
        // collapsing does the reverse with no timer.
        if (show) {
            brightnessMiddle.setVisibility(View.GONE);
            UiUtil.fadeIn(brightnessCtrls);
            delayHideControls();
        } else {
            brightnessCtrls.setVisibility(View.GONE);
            UiUtil.fadeIn(brightnessMiddle);
        }
    }

    private void delayHideControls() {
        // cancel old clock
        if (task != null) {
            task.cancel();
            task = null;
            timer.purge();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread, so the view change is posted to the UI
                // thread.
                brightnessMiddle.post(() -> showControls(false));
            }
        };
        timer.schedule(task, DELAY_HIDE_DURATION);
    }

    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    operationType = OPERATION_TYPE_CLICK;
                    // Cancelling the pending collapse keeps the panel open while the finger is
                    // down.
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    operationType = OPERATION_TYPE_SLIDING;
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never got ACTION_DOWN through this listener has a null
                    // operationType and is not reported.
                    if (null != operationType) {
                        // Example: dragging from 40 up to 45 leaves dotProgress 44 and
                        // currentProgress 45, so onBrightnessChanged(true) is sent; an unchanged
                        // value sends nothing.
                        if (listener != null && dotProgress != currentProgress) {
                            listener.onBrightnessChanged(dotProgress < currentProgress);
                        }
                        HwMirrorReporter.reportHwMirrorSeekBarChanged(rootView.getContext(), operationType, currentProgress);
                    }
                    operationType = null;
                    delayHideControls();
                    break;
                default:
                    // Cancel and other actions clear the type, so a later ACTION_UP without a new
                    // press reports nothing.
                    operationType = null;
                    break;
            }
            // Returning false lets the seek bar still process every event after this listener.
            return false;
        }
    };

    private void updateSeekBarContentDescription() {
        if ( brightnessSeekBar == null) {
            return;
        }
        // The description comes from a string resource, formatted with the English locale.
        String rawBrightnessVoice = brightnessSeekBar.getResources().getString(R.string.accessibility_brightness_plus_button);
        String brightnessVoice = String.format(Locale.ENGLISH, rawBrightnessVoice);
        brightnessSeekBar.setContentDescription(brightnessVoice);
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG, "onProgressChanged: " + progress + ", isFromUser: " + fromUser);
            // Taken before currentProgress is updated, so it holds the value before this step.
            dotProgress = currentProgress;

            // Progress unchanged, return.
            if (progress == currentProgress) {
                return;
            }

            // Without a listener currentProgress is not updated, so the setProgress below puts the
            // bar back to its last accepted value.
            if (listener != null) {
                listener.onBrightnessValueChanged((float) progress / MAX_BRIGHTNESS);
                currentProgress = progress;
                brightnessSeekBar.removeCallbacks(performAccessibilityVoiceAction);
                brightnessSeekBar.postDelayed(performAccessibilityVoiceAction, DELAY_TIME);
                // Changes from code, including updateBrightness and the minus and plus taps, get
                // no stop-tracking callback, so the stop is reported here at once.
                if (!fromUser){
                    listener.onBrightnessValueChangeStopped((float) progress / MAX_BRIGHTNESS);

                }
            }
            Log.d(TAG, "onProgressChanged: " + progress + ", isFromUser: " + fromUser);
            brightnessSeekBar.setProgress(currentProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
        }

        /**
         * Reports the current progress to the listener when it is within the range up to the maximum.
         * @param seekBar the seek bar being touched
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch");
            if (listener == null) {
                return;
            }
            // Only values within 0..100 are reported, as a fraction such as 60 becoming 0.6.
            if (currentProgress <= MAX_BRIGHTNESS && (currentProgress >= 0)) {
                listener.onBrightnessValueChangeStopped((float) currentProgress / MAX_BRIGHTNESS);
            }
        }

    };
}
