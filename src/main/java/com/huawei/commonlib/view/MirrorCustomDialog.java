/*
 * Shows a confirmation dialog at the bottom of the screen with a title, a message and two text
 * buttons, and reports cancel, confirm and dismiss to one optional listener. Title and message
 * come from fragment arguments set by the two-string factory, with string-resource fallbacks.
 * Button labels come from setters that take effect only if called before the view is created.
 * onCreateView binds and fills the views, and onStart then sizes and places the window.
 */
package com.huawei.commonlib.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.commonlib.R;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.DisplayUtil;
import com.huawei.fairy.history.widget.CustomDialog;

public class MirrorCustomDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = CustomDialog.class.getSimpleName();

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    private TextView btnCancel;
    private TextView btnConfirmed;

    private String title;
    private String message;
    private TextView titleView;
    private TextView messageView;

    /**
     * Optional; every callback checks it for null, so without a listener the button clicks have no
     * effect.
     */
    private OnDialogClickListener listener;
    private String canceledText;
    private String confirmedText;


    public static MirrorCustomDialog newInstance() {
        return new MirrorCustomDialog();
    }

    /**
     * msg1  title str
     * msg2  message str
     */
    public static MirrorCustomDialog newInstance(String msg1, String msg2) {
        MirrorCustomDialog dialog = new MirrorCustomDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, msg1);
        bundle.putString(MESSAGE, msg2);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mirror_custom_dialog_layout, container);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirmed = view.findViewById(R.id.btn_confirmed);
        titleView = view.findViewById(R.id.tv_dialog_title);
        messageView = view.findViewById(R.id.tv_dialog_message);

        btnCancel.setOnClickListener(this);
        btnConfirmed.setOnClickListener(this);
        // Must run after the findViewById calls, because it writes straight into those views.
        initData();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        // With no arguments, as from the no-argument factory, title and message keep whatever
        // setTitleText or setContentText stored, possibly null.
        if (arguments != null) {
            title = arguments.getString(TITLE, getString(R.string.str_deleted_dialog_title));
            message = arguments.getString(MESSAGE, getString(R.string.str_deleted_dialog_remind));
        }
        titleView.setText(title);
        messageView.setText(message);

        Dialog dialog = getDialog();
        // Only touches outside the dialog are blocked from cancelling; the back key is not
        // affected by this call.
        dialog.setCanceledOnTouchOutside(false);


        // A null or empty label leaves the button text defined in the layout.
        if (!TextUtils.isEmpty(canceledText)) {
            btnCancel.setText(canceledText);
        }

        if (!TextUtils.isEmpty(confirmedText)) {
            btnConfirmed.setText(confirmedText);
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Swapping the default window background for a transparent one leaves only the inflated
        // layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Width is the default dialog width minus a 16dp margin, converted to pixels, on each
        // side; with bottom gravity, y raises the dialog from the bottom edge by the same margin.
        lp.width = CommonUtil.defaultDialogWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 16) * 2;
        lp.y = DisplayUtil.dip2px(getActivity(), 16);
        window.setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clicks only notify the listener; this method does not dismiss the dialog itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two checks are independent; an id matching neither button is ignored.
        if (id == R.id.btn_cancel && listener != null) {
            listener.onCancel();
        }

        if (id == R.id.btn_confirmed && listener != null) {
            listener.onConfirmed();
        }
    }

    /**
     * Called on every dismissal, including one that follows a cancel or confirm callback, so the
     * listener may receive two calls for a single tap.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }

    /**
     * These setters only store values; initData reads them, so calls made after the view exists do
     * not change the labels shown.
     */
    public void setPositiveButton(String confirmed) {
        this.confirmedText = confirmed;

    }

    public void setNegativeButton(String cancel) {
        this.canceledText = cancel;
    }

    public void setTitleText(String str) {
        title = str;
    }

    public void setContentText(String str) {
        message = str;
    }

    public interface OnDialogClickListener {
        void onConfirmed();

        void onCancel();

        void onDismiss();

    }
}
