package com.huawei.ai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.ai.R;

/**
 * Asks whether to stop a running analysis. "Stop" reports the tag "cancel", "keep waiting" the tag
 * "continue"; the listener dismisses the dialog.
 */
public class CancelAnalysisFragment extends DialogFragment implements View.OnClickListener {
    private OnDialogClickListener onClickListener;

    /**
     * Button callback with the tag of the button.
     */
    public interface OnDialogClickListener {
        void onDialogClick(String tag);
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        onClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_fragment_cancel_analysis, container, false);
        view.findViewById(R.id.cancel_analysis_stop).setOnClickListener(this);
        view.findViewById(R.id.cancel_analysis_continue).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (onClickListener == null) {
            return;
        }
        onClickListener.onDialogClick(view.getId() == R.id.cancel_analysis_stop ? "cancel" : "continue");
    }
}
