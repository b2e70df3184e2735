package com.huawei.ai.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.huawei.ai.R;

public class ControllableScrollView extends ScrollView {
    private int maxHeight;

    private int maxWidth;

    public ControllableScrollView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ControllableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControllableScrollView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.ControllableScrollView_cs_max_height, 0);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.ControllableScrollView_cs_max_width, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero cap is the attribute default and leaves that dimension to the parent's spec.
        // AT_MOST lets the content measure smaller than the cap. The parent's limit is kept
        // when it is smaller than the cap, so the view never exceeds either of them.
        if (maxHeight != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight
                            : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
        }
        if (maxWidth != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxWidth
                            : Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec)), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
