package com.huawei.fairyapi.interfaces;

/**
 * Clicks and dismissal of a guide dialog.
 */
public interface OnDialogClickListener {
    void onDialogClickListener(String str);

    void onDialogDismiss();
}
