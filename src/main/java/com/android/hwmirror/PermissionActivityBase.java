/*
 * A base activity that gates the camera permission and requests other permissions on demand. When
 * CAMERA is held, subclasses are called through corePermissionGrantWhenOnCreate or
 * corePermissionGrantWhenOnResume; otherwise a request goes out with code 1000. Per-task
 * permissions live in permissionCallbackArray keyed by task id, and each outcome is stored in
 * mPreference as granted, reject or reject_forever, which requestPermission reads back to choose
 * between asking again and sending the user to settings. isRequestPermission stays true while a
 * request is outstanding so onResume does not fire another. Below SDK 23 every check passes and
 * nothing is requested.
 */
package com.android.hwmirror;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.android.hwmirror.util.RequestPermission;
import com.android.hwmirror.util.Util;
import com.huawei.permission.PermissionAdapter;
import com.huawei.permission.PermissionCallback;

public abstract class PermissionActivityBase extends Activity implements RequestPermission {
    /**
     * The three message ids are passed into PermissionCallback entries and as request codes for
     * permission prompts.
     */
    public static final int MESSAGE_SNAPSHOT = 0;
    public static final int MESSAGE_FETCH_FRAME = 1;
    public static final int MESSAGE_AUDIO = 2;
    public static final String PERMISSION_STATE_GRANTED = "granted";
    public static final String PERMISSION_STATE_REJECT = "reject";
    public static final String PERMISSION_STATE_REJECT_FOREVER = "reject_forever";
    private static final String TAG = PermissionActivityBase.class.getSimpleName();
    private static final String[] sCorePermissionList = new String[] {
            Manifest.permission.CAMERA};
    /**
     * Keys are task ids that come back as request codes in onPermissionResult; the map stays empty
     * until registerPermissionsCallBack is called.
     */
    protected SparseArray<PermissionCallback> permissionCallbackArray = new SparseArray<>();
    /**
     * Set by subclasses; while it is null, status reads return null and writes are skipped, so
     * requestPermission always asks directly.
     */
    protected SharedPreferences mPreference;
    protected boolean mIsCallback = false;
    private boolean isRequestPermission = false;
    AlertDialog mPermissionDialog = null;


    /**
     * This button is the only way out of the dialog, because it is built non-cancelable; it
     * finishes the activity and drops the dialog reference.
     */
    OnClickListener mButtonListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichbutton) {
            PermissionActivityBase.this.finish();
            mPermissionDialog = null;
        }
    };

    protected abstract void corePermissionGrantWhenOnCreate();

    protected abstract void corePermissionGrantWhenOnResume();

    protected abstract void onSnapShotStoragePermissionGrant();


    public void showDialog() {
        if (isFinishing()) {
            Log.w(TAG, "showErrorAndFinish return because activity.isFinishing");
            return;
        }

        TypedValue out = new TypedValue();
        // Resolves the theme's alert icon attribute to a resource id for setIcon.
        getTheme().resolveAttribute(android.R.attr.alertDialogIcon, out, true);

        // The dialog is built once per activity instance and then only re-shown, so repeated calls
        // never stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle(R.string.camera_error_title).setMessage(R.string.enable_permission)
                    .setNeutralButton(R.string.dialog_ok, mButtonListener)
                    .setIcon(out.resourceId).setOnKeyListener(mKeyListener).show();
        } else if (!mPermissionDialog.isShowing()) {
            mPermissionDialog.show();
        }
    }

    static DialogInterface.OnKeyListener mKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // eat volume key events while the dialog is shown
            return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        }
    };

    protected void registerPermissionsCallBack() {
        // Keys 2 and 3 both ask for storage but carry different message ids; only task 3 also
        // triggers onSnapShotStoragePermissionGrant in onRequestPermissionsResult.
        permissionCallbackArray.put(1,
                new PermissionCallback(Manifest.permission.RECORD_AUDIO, MESSAGE_AUDIO, 1));
        permissionCallbackArray.put(2,
                new PermissionCallback(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        MESSAGE_FETCH_FRAME, 2));
        permissionCallbackArray.put(3,
                new PermissionCallback(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        MESSAGE_SNAPSHOT, 3));
    }

    /**
     * Checks whether all core permissions are granted.
     *
     * @return true if every core permission is granted (or the SDK is below 23), false otherwise.
     */
    @TargetApi(23)
    protected boolean hasCorePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : sCorePermissionList) {
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } else {
            Log.i(TAG, "hasPermission android version < 23, return : " + Build.VERSION.SDK_INT);
            return true;
        }

        return true;
    }

    @TargetApi(23)
    protected boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            Log.i(TAG, "hasPermission android version < 23, return : " + Build.VERSION.SDK_INT);
        }

        return true;
    }

    protected void requestCorePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            isRequestPermission = true;
            PermissionAdapter.requestPermissions(sCorePermissionList, this, 1000);
        } else {
            Log.i(TAG, "requestPermission android version < 23, return : " + Build.VERSION.SDK_INT);
        }
    }

    protected void requestPermission(String permission, int messageId) {
        if (Build.VERSION.SDK_INT >= 23) {
            isRequestPermission = true;
            // When no rationale can be shown, the stored status decides. reject_forever hands off
            // to lastGuide2Setting with code 10000, whose result reaches the default branch of
            // onActivityResult. A null status on the first request, or reject, asks again.
            if (this.shouldShowRequestPermission(permission)) {
                PermissionAdapter.requestPermission(permission, this, messageId);
            } else {
                String permissionStatus = readPermissionStatus(permission);
                if (PERMISSION_STATE_REJECT_FOREVER.equals(permissionStatus)) {
                    PermissionAdapter.lastGuide2Setting(new String[] {permission}, this, 10000);
                } else {
                    PermissionAdapter.requestPermission(permission, this, messageId);
                }
            }
        } else {
            Log.i(TAG, "requestPermission android version < 23, return : " + Build.VERSION.SDK_INT);
        }
    }

    private String readPermissionStatus(String permission) {
        String result = null;
        if (mPreference != null) {
            result = mPreference.getString(permission, null);
        }
        return result;
    }

    private void writePermissionStatus(String permission, String permissionStatus) {
        if (mPreference != null) {
            Editor editor = mPreference.edit();
            editor.putString(permission, permissionStatus);
            editor.apply();
            editor.commit();
        }
    }

    @Override
    public boolean shouldShowRequestPermission(String permission) {
        boolean result = true;
        // On other products or older SDKs the answer is always true, so requestPermission never
        // consults the stored status there.
        if (Build.VERSION.SDK_INT >= 23 && Util.isHuaweiProduct()) {
            result = this.shouldShowRequestPermissionRationale(permission);
        }
        return result;
    }

    protected void checkCorePermissionWhenOnCreate() {
        if (this.hasCorePermission()) {
            // grant
            corePermissionGrantWhenOnCreate();
        } else {
            // request
            requestCorePermission();
        }
    }

    protected void notifyUserNoPermission() {
        showDialog();
    }

    protected boolean isNotifyUserNoPermission() {

        return mPermissionDialog != null && mPermissionDialog.isShowing();
    }

    protected void checkCorePermissionWhenOnResume() {
        if (this.hasCorePermission()) {
            // grant
            corePermissionGrantWhenOnResume();
        } else {
            // reject
            if (isRequestPermission) {
                // do nothing
            } else if (isNotifyUserNoPermission()) {

            } else {
                // request
                requestCorePermission();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, // NOSONAR
            int[] grantResultArray) {
        // Empty or null arrays, as from an interrupted request, show the no-permission dialog
        // instead.
        if (permissions != null && grantResultArray != null && grantResultArray.length != 0
                && permissions.length != 0) {
            Log.i(TAG,
                    "onPermissionsResult counts: " + permissions.length + ":"
                            + grantResultArray.length + "    requestCode:" + requestCode);

            // If the core grant fails, isRequestPermission stays true, so onResume does not
            // request again while the settings guide (code 10) is pending; onActivityResult clears
            // the flag.
            if (requestCode == 1000) {
                boolean allGranted = true;
                for (int i : grantResultArray) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    corePermissionGrantWhenOnResume();
                    isRequestPermission = false;
                } else {
                    PermissionAdapter.lastGuide2Setting(sCorePermissionList, this, 10);
                }
                return;
            } else if (requestCode == 3) {
                boolean allGranted = true;
                for (int i : grantResultArray) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                onPermissionResult(requestCode);
                if (allGranted) {
                    onSnapShotStoragePermissionGrant();
                }
                isRequestPermission = false;
                return;
            }
            // Only codes other than 1000 and 3 set mIsCallback for subclasses.
            mIsCallback = true;
            onPermissionResult(requestCode);
            isRequestPermission = false;
        } else {
            Log.e(TAG, "onRequestPermissionsResult has null result");
            notifyUserNoPermission();
            isRequestPermission = false;
        }
    }

    /**
     * Example: task 2 is denied and no rationale can be shown, so reject_forever is stored under
     * the storage permission; the next requestPermission for storage then goes to settings instead
     * of prompting.
     */
    public void onPermissionResult(int taskId) {
        PermissionCallback cb = permissionCallbackArray.get(taskId);
        if (cb != null) {
            if (hasPermission(cb.getPermission())) {
                cb.setPermissionEnable(true);
                writePermissionStatus(cb.getPermission(), PERMISSION_STATE_GRANTED);
            } else {
                writePermissionStatus(cb.getPermission(), shouldShowRequestPermission(cb
                        .getPermission()) ? PERMISSION_STATE_REJECT
                        : PERMISSION_STATE_REJECT_FOREVER);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 returns from the settings guide after a core denial and finishes the activity if
        // CAMERA is still missing; code 1000 never finishes; any other code is treated as a task
        // id.
        switch (requestCode) {
            case 10:
                if (this.hasCorePermission()) {
                    corePermissionGrantWhenOnResume();
                } else {
                    finish();
                }
                break;
            case 1000:
                if (this.hasCorePermission()) {
                    corePermissionGrantWhenOnResume();
                }
                break;
            default:
                onPermissionResult(requestCode);
        }
        // Cleared after every activity result so that the next onResume may request again.
        isRequestPermission = false;
    }
}
