/*
 * Builds a plain list dialog whose first row is the user and whose later rows are the sub-user
 * nicknames from the facade, read when the dialog is created. A tap is turned into a position and
 * passed to the listener. The AlertDialog closes itself after the tap.
 */
package com.huawei.fairy.history.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.SubUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick whose history to show: the user (position -1) or one of the sub-users
 * (their index in TestSkinHistoryFacade.getSubUserInfoList()).
 */
public class ChangeUserDialog extends DialogFragment {
    private static final String KEY_SUB_LIST_EMPTY = "is_sub_list_empty";

    private OnDialogClickListener dialogClickListener;

    /**
     * The flag goes into the arguments bundle, not a field, because fragments are rebuilt through
     * their no-arg constructor and only the arguments survive.
     */
    public static ChangeUserDialog newInstance(boolean isSubListEmpty) {
        ChangeUserDialog dialog = new ChangeUserDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SUB_LIST_EMPTY, isSubListEmpty);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> names = new ArrayList<>();
        names.add(getString(R.string.history_change_user_self));
        // Missing arguments count as an empty sub-user list, so only the user's own row is shown.
        boolean isSubListEmpty = getArguments() == null || getArguments().getBoolean(KEY_SUB_LIST_EMPTY, true);
        if (!isSubListEmpty) {
            // Read at creation time, not in newInstance. Row order matches the facade list as it
            // stands now, and a null list leaves only the user's row.
            List<SubUserInfoBean> subList = TestSkinHistoryFacade.getInstance().getSubUserInfoList();
            if (subList != null) {
                for (SubUserInfoBean bean : subList) {
                    names.add(bean.getUserNickName());
                }
            }
        }
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.history_change_user_title)
            .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogClickListener != null) {
                        // Row 0, the user, becomes -1, and row 2 becomes sub-user index 1. With no
                        // listener the list still closes but reports nothing.
                        dialogClickListener.dialogEnsure(which - 1);
                    }
                }
            })
            .create();
    }

    /**
     * Kept only in a field, so after the system recreates the fragment the listener is null until
     * it is set again.
     */
    public void setDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    public interface OnDialogClickListener {
        void dialogEnsure(int position);
    }
}
