/*
 * Drives a brightness bar made of three image buttons: a middle light button and plus and minus
 * buttons found inside a root view. initialize must run first, because it resolves the root view
 * (inflating a ViewStub if one is given), fades it in, looks up the buttons and attaches their
 * click handlers. The enable methods and show/hide rely on the fields it sets. Clicks go to a
 * single registered listener, and this class ignores the boolean results it returns.
 */
package com.android.hwmirror.control;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.android.hwmirror.R;
import com.android.hwmirror.util.UIUtil;

public class MirrorControl implements VisibleControl {

    private ImageView mBrightnessMinus;
    private ImageView mBrightnessPlus;
    private ImageView mLight;
    private ViewGroup mRootView;
    private OnBrightnessBarChangedListener mListener;

    /**
     * Shared by the plus and minus buttons; the clicked view's id picks the direction, so a minus
     * click reports false.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onBrightnessChanged(v.getId() == R.id.brightnessbar_plus);
            }
        }
    };

    private View.OnClickListener mLightOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onLightChanged();
            }
        }
    };

    /**
     * Enables or disables the light and both step buttons together, and hides the step buttons
     * when disabling them.
     */
    public void enableAdjustButton(boolean enable) {
        enableLight(enable);
        enableMinusButton(enable, true);
        enablePlusButton(enable, true);
    }

    private void enableLight(boolean enable) {
        if (enable) {
            mLight.setImageResource(R.drawable.ic_mirror_light_selectable);
        } else {
            mLight.setImageResource(R.drawable.ic_mirror_brightness_adjust);
        }
    }

    /**
     * When disabling, needHide chooses between making the button invisible and leaving it visible
     * but not clickable; enabling always makes it visible again.
     */
    public void enableMinusButton(boolean enable, boolean needHide) {
        if (enable) {
            mBrightnessMinus.setVisibility(View.VISIBLE);
            mBrightnessMinus.setImageResource(R.drawable.ic_mirror_minus);
        } else {
            if (needHide){
                mBrightnessMinus.setVisibility(View.INVISIBLE);
            }
            mBrightnessMinus.setImageResource(R.drawable.ic_mirror_minus);
        }
        mBrightnessMinus.setEnabled(enable);
    }

    /**
     * Works the same way as enableMinusButton, for the plus button.
     */
    public void enablePlusButton(boolean enable, boolean needHide) {
        if (enable) {
            mBrightnessPlus.setVisibility(View.VISIBLE);
            mBrightnessPlus.setImageResource(R.drawable.ic_mirror_add);
        } else {
            if (needHide){
                mBrightnessPlus.setVisibility(View.INVISIBLE);
            }
            mBrightnessPlus.setImageResource(R.drawable.ic_mirror_add);
        }
        mBrightnessPlus.setEnabled(enable);
    }

    public void setListener(OnBrightnessBarChangedListener listener) {
        mListener = listener;
    }

    /**
     * A ViewStub is inflated and the inflated layout becomes the root; any other view is used as
     * the root directly and must be a ViewGroup. show is called after mRootView is set so that the
     * fade-in applies to it.
     */
    public void initialize(View brightnessBar) {
        mRootView = (ViewGroup) (brightnessBar instanceof ViewStub ?
                ((ViewStub) brightnessBar).inflate():
                brightnessBar);
        this.show();
        mBrightnessPlus = (ImageView) mRootView.findViewById(R.id.brightnessbar_plus);
        mBrightnessMinus = (ImageView) mRootView.findViewById(R.id.brightnessbar_minus);
        mLight = (ImageView) mRootView.findViewById(R.id.brightnessbar_middle);
        mLight.setOnClickListener(mLightOnClickListener);

        mBrightnessPlus.setOnClickListener(mOnClickListener);
        mBrightnessMinus.setOnClickListener(mOnClickListener);
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            UIUtil.fadeOut(mRootView);
        }
    }

    @Override
    public void show() {
        if (mRootView != null) {
            UIUtil.fadeIn(mRootView);
        }
    }

    public interface OnBrightnessBarChangedListener {
        boolean onBrightnessChanged(boolean isPlus);

        boolean onLightChanged();
    }

}
