package com.huawei.ai.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.ai.R;

/**
 * Tells that the battery is too low for the skin test. Confirming closes the dialog and the screen
 * that showed it, since the test cannot run.
 */
public class NoElectricityDialog extends DialogFragment {
    public static NoElectricityDialog newInstance() {
        NoElectricityDialog dialog = new NoElectricityDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_dialog_no_electricity, container, false);
        view.findViewById(R.id.no_electricity_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                dismiss();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        return view;
    }
}
