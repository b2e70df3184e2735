package com.huawei.ai.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.ai.R;
import com.huawei.ai.view.dialog.BakeDialogFragment;

/**
 * A subtitle of the report's advice that can be tapped: when it names one of the skin terms of
 * the baking-detection tips (bake_title_01..16), the tip for that term opens.
 */
public class BakeClickableSpan extends ClickableSpan {
    private static final int[] TITLES = {
        R.string.bake_title_01, R.string.bake_title_02, R.string.bake_title_03, R.string.bake_title_04,
        R.string.bake_title_05, R.string.bake_title_06, R.string.bake_title_07, R.string.bake_title_08,
        R.string.bake_title_09, R.string.bake_title_10, R.string.bake_title_11, R.string.bake_title_12,
        R.string.bake_title_13, R.string.bake_title_14, R.string.bake_title_15, R.string.bake_title_16
    };

    private final String title;

    private final Context context;

    public BakeClickableSpan(String title, Context context) {
        this.title = title;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        int index = getTipIndex();
        if (index > 0) {
            BakeDialogFragment.newInstance(index, 0).show(((Activity) context).getFragmentManager(), "bakeDialog");
        }
    }

    /**
     * @return 1..16 for the tip whose title the subtitle names, 0 when none does
     */
    private int getTipIndex() {
        if (title == null) {
            return 0;
        }
        String term = title.trim();
        for (int i = 0; i < TITLES.length; i++) {
            if (term.contains(context.getString(TITLES[i]))) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The subtitle keeps the look of its text appearance, without the link underline.
        textPaint.setUnderlineText(false);
    }
}
