package com.huawei.ai.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.ai.view.dialog.BakeDialogFragment;

/**
 * A care-step title in an advice text: tapping it opens the step's explanation.
 */
public class BakeClickableSpan extends ClickableSpan {
    private static final String TAG = "BakeClickableSpan";

    private final String title;

    private final Context context;

    public BakeClickableSpan(String title, Context context) {
        this.title = title;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Activity activity = findActivity(context != null ? context : widget.getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        BakeDialogFragment.newInstance(CommonUtil.getCount(title), 0)
            .show(activity.getFragmentManager(), TAG);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
