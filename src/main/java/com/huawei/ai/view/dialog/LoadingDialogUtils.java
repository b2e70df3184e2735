package com.huawei.ai.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ai.R;

/**
 * A small "please wait" dialog with a spinner and a message.
 */
public final class LoadingDialogUtils {
    private LoadingDialogUtils() {
    }

    /**
     * Creates and shows the loading dialog.
     *
     * @param context the screen
     * @param message text under the spinner
     * @param cancelable whether back closes it
     * @return the dialog, to be closed with {@link #closeDialog(Dialog)}
     */
    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView messageView = view.findViewById(R.id.loading_message);
        messageView.setText(message);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Closes the dialog if it is showing; null is accepted.
     *
     * @param dialog dialog from createLoadingDialog
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
