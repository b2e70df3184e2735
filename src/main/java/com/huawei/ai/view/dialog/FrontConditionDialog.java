package com.huawei.ai.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ai.R;

/**
 * Shown before the first photo: the conditions of a good test photo. Confirming closes it and
 * reports to the DialogClick.
 */
public class FrontConditionDialog extends DialogFragment {
    private DialogClick dialogClick;

    /**
     * Confirm callback.
     */
    public interface DialogClick {
        void confirm();
    }

    /**
     * @param isFront whether the test uses the front camera
     */
    public static FrontConditionDialog newInstance(boolean isFront) {
        FrontConditionDialog dialog = new FrontConditionDialog();
        Bundle args = new Bundle();
        args.putBoolean("isFront", isFront);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogClick(DialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_dialog_front_condition, container, false);
        view.findViewById(R.id.front_condition_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClick != null) {
                    dialogClick.confirm();
                }
            }
        });
        return view;
    }
}
