/*
 * SeekBar subclass whose three constructors only pass their arguments on, so it can be inflated
 * from layouts with or without a style.
 */
package com.huawei.mirror.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The seek bar of the mirror page's brightness control.
 */
public class SeekBarEx extends SeekBar {
    public SeekBarEx(Context context) {
        super(context);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
