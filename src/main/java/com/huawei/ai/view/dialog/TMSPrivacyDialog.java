/*
 * Builds a one-button AlertDialog in onCreateDialog; the positive button calls the listener set
 * through setOnDialogClickListener, or dismisses the dialog when none is set.
 */
package com.huawei.ai.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.huawei.ai.R;

/**
 * Tells the user that the privacy statement has changed; the user confirms having read it.
 */
public class TMSPrivacyDialog extends DialogFragment {
    private OnTmsPrivacyUpdateDialogListener listener;

    public void setOnDialogClickListener(OnTmsPrivacyUpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.tms_privacy_title)
            .setMessage(R.string.tms_privacy_message)
            .setPositiveButton(R.string.tms_agree, (dialog, which) -> {
                // The listener is not saved with the fragment, so after recreation this button
                // falls back to dismissing.
                if (listener != null) {
                    listener.onTmsPrivacyUpdateDialogClick();
                } else {
                    dismiss();
                }
            })
            .create();
    }

    /**
     * The user confirmed the new privacy statement.
     */
    public interface OnTmsPrivacyUpdateDialogListener {
        void onTmsPrivacyUpdateDialogClick();
    }
}
