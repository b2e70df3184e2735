/*
 * Cycles a skin through a list: each tap on the skin button advances the index modulo the button
 * drawable count, updates the button image and the background, notifies the listener and sends an
 * analytics event. Both image lists come from resource arrays read once in the constructor.
 * Indexes 0 to 2 paint the inner view and clear the outer one; other indexes do the reverse. A
 * main-thread handler reapplies the background after a short delay, and onPause drops any reapply
 * still pending.
 */
package com.huawei.mirror.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.huawei.commonlib.analytic.CommonHiAnalyticToolsManager;
import com.huawei.mirror.R;
import com.huawei.mirror.report.HwMirrorReporter;
import com.huawei.mirror.util.Util;

/**
 * Used to manage skin display.
 *
 */

public class SkinControl implements VisibleControl{
    /**
     * Milliseconds requestBackgroundLayout waits before reapplying the background.
     */
    private static final int SKIN_DELAY_TIME = 300; // 300ms

    private static final int SKIN_INDEX_0 = 0;
    private static final int SKIN_INDEX_1 = 1;
    private static final int SKIN_INDEX_2 = 2;

    private ImageView skinButton;
    private View skinOuterView;
    private View skinInnerView;
    /**
     * Position in both drawable arrays; initialize and the click handler keep it below
     * skinButtonDrawables.length.
     */
    private int skinIndex;
    private int[] skinButtonDrawables;
    private int[] skinDrawables;
    private SkinChangeListener listener;
    private Context context;
    /**
     * Runs the delayed background reapply on the main thread.
     */
    private Handler skinHandler = new Handler(Looper.getMainLooper());

    public interface SkinChangeListener {
        void onChange(int index);
    }

    public SkinControl(Context context, SkinChangeListener listener) {
        this.context = context;
        this.listener = listener;
        skinButtonDrawables = Util.getDrawableArray(R.array.skin_buttom_drawables, context);
        skinDrawables = Util.getDrawableArray(R.array.skin_drawables, context);
    }


    public void initialize(ImageView skinButton, View skinInnerView, View skinOuterView, int skinIndex) {
        this.skinButton = skinButton;
        this.skinOuterView = skinOuterView;
        this.skinInnerView = skinInnerView;
        this.skinIndex = skinIndex;
        // An out-of-range starting index leaves the button image unchanged instead of throwing.
        if (this.skinIndex >= 0 && this.skinIndex < skinButtonDrawables.length) {
            this.skinButton.setImageResource(skinButtonDrawables[this.skinIndex]);
        }
        this.skinButton.setOnClickListener(v -> {
            HwMirrorReporter.reportHwMirrorClickPhotoFrame(context);
            // Pre-increment then modulo: with 4 button drawables, index 3 becomes 4 % 4 = 0 and
            // wraps to the first skin; a starting index of -1 becomes 0.
            this.skinIndex = ++this.skinIndex % skinButtonDrawables.length;
            if (this.skinIndex >= 0 && this.skinIndex < skinButtonDrawables.length) {
                this.skinButton.setImageResource(skinButtonDrawables[this.skinIndex]);
            }
            if (this.skinIndex >= 0 && this.skinIndex < skinDrawables.length) {
                setViewBackground();
            }
            if (listener != null) {
                listener.onChange(this.skinIndex);
            }
            // The event value is the chosen skin's drawable resource id as a string.
            CommonHiAnalyticToolsManager.getManager().dotEvent("3000",
                    "10", "01",
                    "01_04",
                    "frame_type",
                    String.valueOf(skinDrawables[this.skinIndex]));
        });
    }

    private void setViewBackground() {
        // Skins 0 to 2 go on the inner view; resource 0 clears the other view so only one
        // background shows.
        if (skinIndex == SKIN_INDEX_0 || skinIndex == SKIN_INDEX_1 || skinIndex == SKIN_INDEX_2) {
            skinInnerView.setBackgroundResource(skinDrawables[skinIndex]);
            skinOuterView.setBackgroundResource(0);
        } else {
            skinInnerView.setBackgroundResource(0);
            skinOuterView.setBackgroundResource(skinDrawables[skinIndex]);
        }
    }

    /**
     * Stores the index only; the background changes on the next requestBackgroundLayout, and the
     * button image is not updated.
     */
    public void setSkinIndex(int index) {
        skinIndex = index;
    }

    public int[] getSkinButtonDrawables() {
        return skinButtonDrawables;
    }


    public ImageView skinButton() {
        return skinButton;
    }

    public void requestBackgroundLayout() {
        if (skinHandler != null) {
            // Dropping pending callbacks first means several calls within 300 ms apply the
            // background only once.
            skinHandler.removeCallbacksAndMessages(null);
            skinHandler.postDelayed(() -> setViewBackground(), SKIN_DELAY_TIME);
        }
    }

    public void onPause () {
        if (skinHandler != null) {
            // Clears the pending reapply so no background change runs while paused.
            skinHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void hide() {
        // Needs initialize to have set skinButton first; GONE also frees its layout space.
        skinButton.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        skinButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides both background layers together, whichever one holds the current skin.
     */
    public void showSkin(boolean show) {
        skinOuterView.setVisibility(show ? View.VISIBLE : View.GONE);
        skinInnerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
