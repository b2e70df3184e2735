package com.huawei.fairy.history.widget;

import androidx.fragment.app.DialogFragment;

/**
 * A notice shown over the history screen (kept by the screen, not shown in this version).
 */
public class NoticeDialog extends DialogFragment {
}
