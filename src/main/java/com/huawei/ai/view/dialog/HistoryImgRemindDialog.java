/*
 * Plain notice dialog with no title bar; its single OK button dismisses it and nothing is reported
 * to the caller.
 */
package com.huawei.ai.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.huawei.ai.R;

/**
 * Tells the user that there is no earlier photo to compare with yet.
 */
public class HistoryImgRemindDialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_history_img_remind, container, false);
        // getDialog is null when the fragment is embedded instead of shown as a dialog, and the
        // no-title request is skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        view.findViewById(R.id.history_img_remind_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
