package com.huawei.ai.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.huawei.ai.R;

/**
 * Tells the user that the user agreement and the privacy statement have changed; the user
 * agrees to the new terms or declines for now.
 */
public class TMSUpdateDialogFragment extends DialogFragment {
    private OnTmsUpdateDialogListener listener;

    public void setOnDialogClickListener(OnTmsUpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.tms_update_title)
            .setMessage(R.string.tms_update_message)
            .setPositiveButton(R.string.tms_agree, (dialog, which) -> onClick(true))
            .setNegativeButton(R.string.tms_later, (dialog, which) -> onClick(false))
            .create();
    }

    private void onClick(boolean isUpdate) {
        if (listener != null) {
            listener.onTmsUpdateDialogClick(isUpdate);
        } else {
            dismiss();
        }
    }

    /**
     * The user's answer: isUpdate is true when the new terms were agreed to.
     */
    public interface OnTmsUpdateDialogListener {
        void onTmsUpdateDialogClick(boolean isUpdate);
    }
}
