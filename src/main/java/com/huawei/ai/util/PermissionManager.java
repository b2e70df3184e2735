package com.huawei.ai.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.commoblib.util.LogUtil;

/**
 * Runtime permissions of the skin test: checks, requests, and sorts the answer into granted,
 * denied, or denied with "don't ask again".
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";

    private static final int REQUEST_CODE_PERMISSION = 0;

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_PERMISSION);
    }

    /**
     * Tells the callback, for each permission asked, whether it was granted, denied, or denied
     * for good (the system will not ask again; the user must go to the settings).
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
        int[] grantResults, RequestPermissionCallback callback) {
        if (activity == null || permissions == null || grantResults == null || callback == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted(requestCode, permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onForbidden(requestCode, permission);
            } else {
                callback.onForbiddenAndNeverAskAgain(requestCode, permission);
                callback.showPermissionSettingView(permission);
            }
        }
    }

    /**
     * Opens this app's page in the system settings, where permissions can be granted.
     */
    public void openSystemSettingActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "openSystemSettingActivity: " + e.getMessage());
        }
    }

    /**
     * Answers of onRequestPermissionsResult.
     */
    public interface RequestPermissionCallback {
        void onForbidden(int requestCode, String permission);

        void onForbiddenAndNeverAskAgain(int requestCode, String permission);

        void onGranted(int requestCode, String permission);

        void showPermissionSettingView(String permission);
    }
}
