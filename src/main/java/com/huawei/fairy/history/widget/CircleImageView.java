/*
 * Adds nothing of its own. The three constructors, for code, for XML inflation and for a default
 * style attribute, pass straight through to FairyCircleImageView.
 */
package com.huawei.fairy.history.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.fairyapi.view.FairyCircleImageView;

/**
 * An ImageView shown as a circle (a head picture).
 */
public class CircleImageView extends FairyCircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
