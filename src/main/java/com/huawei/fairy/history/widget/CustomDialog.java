/*
 * Callers set the texts, the box visibility and the listeners before the view is created.
 * onCreateView copies them into the inflated layout once, so calling a setter afterwards does not
 * change a dialog already on screen. Both buttons route through onClick, which dispatches by view
 * id. The box reports each change as it happens.
 */
package com.huawei.fairy.history.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.fairy.history.R;

/**
 * Confirm/cancel dialog with a title, a text and an optional "never remind" box. The buttons only
 * report to the listener; the listener dismisses the dialog.
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are plain fields, not fragment arguments. If the system recreates the fragment they
     * are lost, and the dialog shows an empty title and the layout's own button labels.
     */
    private String title;
    private String content;
    private String positiveText;
    private String negativeText;
    /**
     * Defaults to true, so the never-remind box is shown unless setNeverRemindViewShow(false) is
     * called first.
     */
    private boolean neverRemindViewShow = true;

    private OnDialogClickListener dialogClickListener;
    private OnNeverRemindClickListener neverRemindClickListener;

    public static CustomDialog newInstance() {
        return new CustomDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_custom_dialog, container, false);
        ((TextView) view.findViewById(R.id.history_dialog_title)).setText(title);
        TextView contentView = view.findViewById(R.id.history_dialog_content);
        contentView.setText(content);
        // A null or empty content hides the text view, so a title-only dialog shows no empty text
        // row.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        CheckBox neverRemind = view.findViewById(R.id.history_dialog_never_remind);
        neverRemind.setVisibility(neverRemindViewShow ? View.VISIBLE : View.GONE);
        // Fires on every change, checked or unchecked, at the moment it happens and not when a
        // button is pressed. The listener must keep the latest value itself.
        neverRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (neverRemindClickListener != null) {
                    neverRemindClickListener.onNeverRemindClick(isChecked);
                }
            }
        });
        TextView cancel = view.findViewById(R.id.history_dialog_cancel);
        TextView confirm = view.findViewById(R.id.history_dialog_confirm);
        // Null or empty texts leave the button labels that the layout defines.
        if (!TextUtils.isEmpty(negativeText)) {
            cancel.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            confirm.setText(positiveText);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // The null check covers the fragment being used without a dialog. Outside touches never
        // cancel the dialog, while the back key still can.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener both buttons do nothing, and since the dialog never dismisses itself it
        // stays open.
        if (dialogClickListener == null) {
            return;
        }
        // Clicks from any other id are ignored.
        if (v.getId() == R.id.history_dialog_cancel) {
            dialogClickListener.onCancel();
        } else if (v.getId() == R.id.history_dialog_confirm) {
            dialogClickListener.onConfirmed();
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setContentText(String content) {
        this.content = content;
    }

    public void setPositiveButton(String text) {
        this.positiveText = text;
    }

    public void setNegativeButton(String text) {
        this.negativeText = text;
    }

    public void setNeverRemindViewShow(boolean show) {
        this.neverRemindViewShow = show;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public void setOnNeverRemindClickListener(OnNeverRemindClickListener listener) {
        this.neverRemindClickListener = listener;
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirmed();
    }

    public interface OnNeverRemindClickListener {
        void onNeverRemindClick(boolean isNeverRemind);
    }
}
