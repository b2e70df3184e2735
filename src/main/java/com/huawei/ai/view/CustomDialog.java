/*
 * The setters store their values in fields, and onCreateView copies them into the inflated layout,
 * so they survive a recreated view. The title and content setters also update the live views when
 * one exists, but button labels and the never-remind flag are read only in onCreateView and need
 * to be set before the dialog is shown. Clicks only go to the listener, so without one the dialog
 * stays open.
 */
package com.huawei.ai.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.ai.R;

/**
 * Confirm/cancel dialog with a title, a message and an optional "don't remind me again" box. The
 * texts may be set before or after it is shown; the buttons only report to the listener, which
 * dismisses it.
 */
public class CustomDialog extends DialogFragment implements View.OnClickListener {
    private String titleText;

    private String contentText;

    private String negativeText;

    private String positiveText;

    private boolean isNeverRemindViewShow;

    private OnDialogClickListener onDialogClickListener;

    /**
     * Non-null only between onCreateView and onDestroyView; the text setters check it to decide
     * whether to update the screen as well.
     */
    private TextView titleView;

    private TextView contentView;

    /**
     * Button callbacks.
     */
    public interface OnDialogClickListener {
        void onCancel();

        void onConfirmed();
    }

    public static CustomDialog newInstance() {
        return new CustomDialog();
    }

    public void setNeverRemindViewShow(boolean show) {
        isNeverRemindViewShow = show;
    }

    public void setNegativeButton(String text) {
        negativeText = text;
    }

    public void setPositiveButton(String text) {
        positiveText = text;
    }

    public void setTitleText(String text) {
        titleText = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setContentText(String text) {
        contentText = text;
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_custom_dialog, container, false);
        titleView = view.findViewById(R.id.custom_dialog_title);
        contentView = view.findViewById(R.id.custom_dialog_content);
        CheckBox neverRemind = view.findViewById(R.id.custom_dialog_never_remind);
        TextView cancel = view.findViewById(R.id.custom_dialog_cancel);
        TextView confirm = view.findViewById(R.id.custom_dialog_confirm);
        titleView.setText(titleText);
        contentView.setText(contentText);
        neverRemind.setVisibility(isNeverRemindViewShow ? View.VISIBLE : View.GONE);
        // A null label keeps the layout's default button text.
        if (negativeText != null) {
            cancel.setText(negativeText);
        }
        if (positiveText != null) {
            confirm.setText(positiveText);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references keeps later setters from writing into a discarded view; the
        // stored texts are applied again when the view is recreated.
        titleView = null;
        contentView = null;
    }

    @Override
    public void onClick(View view) {
        // With no listener a click does nothing.
        if (onDialogClickListener == null) {
            return;
        }
        if (view.getId() == R.id.custom_dialog_cancel) {
            onDialogClickListener.onCancel();
        } else if (view.getId() == R.id.custom_dialog_confirm) {
            onDialogClickListener.onConfirmed();
        }
    }
}
