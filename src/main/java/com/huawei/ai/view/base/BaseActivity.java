/*
 * Sets up an activity base that logs the screen metrics, caches the pixel width and height in
 * CommonUtil and registers an external callback with the shared ParamsAndConstants instance. That
 * callback turns a list of ids into one of three non-cancelable dialogs: a general update dialog,
 * a privacy update dialog or a user-agreement dialog. Each dialog has a signing flag that is set
 * when it is shown and cleared by its click listener, so repeat callbacks cannot stack copies.
 * Every show is skipped while state is saved or the activity is closing.
 */
package com.huawei.ai.view.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.dialog.TMSPrivacyDialog;
import com.huawei.ai.view.dialog.TMSUpdateDialogFragment;
import com.huawei.ai.view.dialog.TMSUserAgrDialog;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.tms.IExternalCallback;
import com.huawei.dg.tms.ParamsAndConstants;
import com.huawei.fairyapi.base.FairyBaseActivity;

import java.util.ArrayList;

/**
 * Activity base class
 */
public class BaseActivity extends FairyBaseActivity implements TMSUpdateDialogFragment.OnTmsUpdateDialogListener,
    TMSPrivacyDialog.OnTmsPrivacyUpdateDialogListener, TMSUserAgrDialog.OnTmsUserAgrUpdateDialogListener {
    protected static final String TAG = "BaseActivity";

    private TMSUpdateDialogFragment tmsUpdateDialogFragment;

    private TMSPrivacyDialog tmsPrivacyUpdateDialogFragment;

    private TMSUserAgrDialog tmsUserAgrUpdateDialogFragment;

    /**
     * The three signing flags track which dialog is on screen. Each show method sets its own flag
     * and refuses to run while it is set, and only the matching click callback clears it.
     */
    private boolean isSigningTms = false;

    private boolean isSigningTmsPrivacy = false;

    private boolean isSigningTmsUserAgree = false;

    /**
     * Set once state is saved and cleared in onRestoreInstanceState and onResume. While set, no dialog is
     * shown, because committing a fragment after onSaveInstanceState throws IllegalStateException.
     */
    private boolean isOnSaveInstance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG,"Activity onCreate()");
        // 获取屏幕像素
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float d = dm.density;
        // 宽
        int w = dm.widthPixels;
        // 高
        int h = dm.heightPixels;
        LogUtil.e(TAG,"屏幕尺寸  w " + w + "  h  " + h + " d " + d + " dpi " + dm.densityDpi);
        CommonUtil.setWidthPixels(w);
        CommonUtil.setHeightPixels(h);
        ParamsAndConstants.getInstance().setExternalCallback(new IExternalCallback() {
            @Override
            public String onResult(int i, Object o) {
                if (o == null) {
                    return "";
                }
                LogUtil.i(TAG, "onResult: o.type = " + o.toString());
                // The payload is cast to a list of Integer ids without a type check. Only its size
                // and first element are examined, and an empty list does nothing.
                ArrayList<Integer> listIds = (ArrayList<Integer>) o;
                if (listIds.size() > 0) {
                    // Size wins over content: a two-element list such as [10026, 138] opens the
                    // update dialog. A one-element [10026] opens the privacy dialog, and [138]
                    // opens the user-agreement dialog.
                    if (listIds.size() == 2) {
                        showTmsUpdateDialog();
                    } else if (listIds.get(0) == 10026) {
                        showTmsPrivacyUpdateDialog();
                    } else if (listIds.get(0) == 138) {
                        showTmsUserAgreeUpdateDialog();
                    } else {
                        // Reached for a first id other than 10026 and 138 in a list whose size is
                        // not two, and only logged.
                        LogUtil.e(TAG, "count  " + listIds.get(0));
                    }
                }
                // Every path, including the null payload, answers with an empty string.
                return "";
            }

            // Both string hooks pass their input through unchanged.
            @Override
            public String onDecrypt(String s) {
                return s;
            }

            @Override
            public String onEncrypt(String s) {
                return s;
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isOnSaveInstance = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnSaveInstance = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isOnSaveInstance = true;
    }

    private void showTmsUserAgreeUpdateDialog() {
        // Any one of these makes the call a no-op: the dialog is already up, state has been saved,
        // the fragment manager is destroyed, or the activity is finishing or destroyed.
        if (isSigningTmsUserAgree || isOnSaveInstance || getFragmentManager().isDestroyed() || isFinishing()
            || isDestroyed()) {
            return;
        }

        // The fragment is created once and reused for later shows after it has been dismissed.
        if (tmsUserAgrUpdateDialogFragment == null) {
            tmsUserAgrUpdateDialogFragment = new TMSUserAgrDialog();
        }

        // setCancelable(false) blocks back-key and outside-touch dismissal, so closing goes
        // through the dialog's click listener back into this activity.
        tmsUserAgrUpdateDialogFragment.show(getFragmentManager(), "tmsUserAgrUpdateDialogFragment");
        tmsUserAgrUpdateDialogFragment.setOnDialogClickListener(this);
        tmsUserAgrUpdateDialogFragment.setCancelable(false);

        isSigningTmsUserAgree = true;
    }

    private void showTmsPrivacyUpdateDialog() {
        if (isSigningTmsPrivacy || isOnSaveInstance || getFragmentManager().isDestroyed() || isFinishing()
            || isDestroyed()) {
            return;
        }

        if (tmsPrivacyUpdateDialogFragment == null) {
            tmsPrivacyUpdateDialogFragment = new TMSPrivacyDialog();
        }

        tmsPrivacyUpdateDialogFragment.show(getFragmentManager(), "tmsPrivacyUpdateDialogFragment");
        tmsPrivacyUpdateDialogFragment.setOnDialogClickListener(this);
        tmsPrivacyUpdateDialogFragment.setCancelable(false);

        isSigningTmsPrivacy = true;
    }

    /**
     * show tms update dialog
     */
    public void showTmsUpdateDialog() {
        if (isSigningTms || isOnSaveInstance || getFragmentManager().isDestroyed() || isFinishing() || isDestroyed()) {
            return;
        }

        if (tmsUpdateDialogFragment == null) {
            tmsUpdateDialogFragment = new TMSUpdateDialogFragment();
        }

        tmsUpdateDialogFragment.show(getFragmentManager(), "tmsUpdateDialogFragment");
        tmsUpdateDialogFragment.setOnDialogClickListener(this);
        tmsUpdateDialogFragment.setCancelable(false);

        isSigningTms = true;
    }

    @Override
    public void onTmsPrivacyUpdateDialogClick() {
        // Dismissing and clearing the flag together lets the next matching callback show the
        // privacy dialog again.
        tmsPrivacyUpdateDialogFragment.dismiss();
        isSigningTmsPrivacy = false;
    }

    @Override
    public void onTmsUserAgrPrivacyUpdateDialogClick() {
        tmsUserAgrUpdateDialogFragment.dismiss();
        isSigningTmsUserAgree = false;
    }

    @Override
    public void onTmsUpdateDialogClick(boolean isUpdate) {
        tmsUpdateDialogFragment.dismiss();
        isSigningTms = false;
    }
}
