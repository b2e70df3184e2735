package com.huawei.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * Asks for runtime permissions, or sends the person to the app's settings page when the system
 * will not ask again. The settings page reports back through onActivityResult(requestCode).
 */
public class PermissionAdapter {
    private static final String TAG = "PermissionAdapter";

    public static void requestPermissions(String[] permissions, Activity activity, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermission(String permission, Activity activity, int requestCode) {
        requestPermissions(new String[] {permission}, activity, requestCode);
    }

    public static void lastGuide2Setting(String[] permissions, Activity activity, int requestCode) {
        Log.i(TAG, "guide to settings for " + String.join(",", permissions));
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no settings screen");
            activity.finish();
        }
    }
}
