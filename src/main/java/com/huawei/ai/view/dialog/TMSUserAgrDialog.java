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
 * Tells the user that the user agreement has changed; the user confirms having read it.
 */
public class TMSUserAgrDialog extends DialogFragment {
    private OnTmsUserAgrUpdateDialogListener listener;

    public void setOnDialogClickListener(OnTmsUserAgrUpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.tms_user_agreement_title)
            .setMessage(R.string.tms_user_agreement_message)
            .setPositiveButton(R.string.tms_agree, (dialog, which) -> {
                // The listener is not saved with the fragment, so after recreation this button
                // falls back to dismissing.
                if (listener != null) {
                    listener.onTmsUserAgrPrivacyUpdateDialogClick();
                } else {
                    dismiss();
                }
            })
            .create();
    }

    /**
     * The user confirmed the new user agreement.
     */
    public interface OnTmsUserAgrUpdateDialogListener {
        void onTmsUserAgrPrivacyUpdateDialogClick();
    }
}
