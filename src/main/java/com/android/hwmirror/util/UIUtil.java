package com.android.hwmirror.util;

import android.view.View;

import com.huawei.commonlib.util.UiUtil;

/**
 * Fades views in and out; the same fades as the mirror page's (commonlib UiUtil).
 */
public class UIUtil {
    public static void fadeIn(View view) {
        UiUtil.fadeIn(view);
    }

    public static void fadeOut(View view) {
        UiUtil.fadeOut(view);
    }
}
