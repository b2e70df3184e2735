/*
 * Image view that keeps a checked flag matched with its selected state, and plays a brief scale
 * pop on request.
 */
package com.huawei.mirror.discover.widget.shinebuttonlib;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The like icon: a checked state and a short pop when it is liked.
 */
public class ShineButton extends AppCompatImageView {
    /**
     * Length of the whole pop, both growing and shrinking.
     */
    private static final long ANIM_DURATION = 300L;

    private boolean mIsChecked = false;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
        // Copies the flag into the selected state, so a selector drawable can switch the icon.
        setSelected(checked);
    }

    public void showAnim() {
        AnimatorSet set = new AnimatorSet();
        // Both axes grow to 1.3 and return to 1 together, ending at normal size; the checked flag
        // is not consulted.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(ANIM_DURATION);
        set.start();
    }
}
