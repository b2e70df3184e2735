/*
 * Guide dialog over the result pages. newInstance stores the guide type and an eye flag in the
 * arguments; when the flag is set, onCreateView appends an extra line to the guide text. The
 * confirm button hands "confirm" to the listener and leaves closing to it, or dismisses itself
 * when no listener is set. onDismiss tells the listener each time the dialog goes away.
 */
package com.huawei.ai.view.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ai.R;
import com.huawei.fairyapi.interfaces.OnDialogClickListener;

/**
 * Guide shown over the result pages: how to read them. The button reports "confirm" to the
 * listener; any dismissal reports onDialogDismiss.
 */
public class GuideDialogFragment extends DialogFragment {
    private OnDialogClickListener onDialogClickListener;

    /**
     * @param type which guide to show
     * @param isEyeAvailable whether the eye items are part of the result
     */
    public static GuideDialogFragment newInstance(int type, boolean isEyeAvailable) {
        GuideDialogFragment dialog = new GuideDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isEyeAvailable", isEyeAvailable);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_dialog_guide, container, false);
        Bundle args = getArguments();
        if (args != null && args.getBoolean("isEyeAvailable")) {
            TextView text = view.findViewById(R.id.guide_dialog_text);
            text.append("\n" + getString(R.string.guide_dialog_eye_text));
        }
        view.findViewById(R.id.guide_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open until the listener closes it.
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClickListener("confirm");
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including back press and the self-dismiss after confirm, so a
        // listener can receive onDialogDismiss after "confirm".
        if (onDialogClickListener != null) {
            onDialogClickListener.onDialogDismiss();
        }
    }
}
