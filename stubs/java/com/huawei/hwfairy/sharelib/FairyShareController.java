/*
 * Stand-in for com.huawei.hwfairy.sharelib.FairyShareController, the maker's share library (its social-network
 * SDKs are not available). It hands the picture the app saved for sharing, <external cache>/temp_share_pic.jpg,
 * to the system share sheet, with the share type, report id and user name as text.
 */
package com.huawei.hwfairy.sharelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.huawei.ai.AiApplication;
import com.huawei.fairyapi.util.FileUtil;

import java.io.File;

public final class FairyShareController {
    private static final String TAG = "FairyShareController";

    private static final String SHARE_FILE = "temp_share_pic.jpg";

    private static FairyShareController instance;

    private String userId;

    private String userName;

    private FairyShareController() {
    }

    public static synchronized FairyShareController getInstance() {
        if (instance == null) {
            instance = new FairyShareController();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Opens the system share sheet for the saved share picture.
     *
     * @param packageName the sharing app's package
     * @param shareType what is shared, such as "skin_report"
     * @param reportId the id of the shared report
     */
    public void gotoShareActivity(String packageName, String shareType, String reportId) {
        Context context = AiApplication.getContext();
        File file = new File(FileUtil.getExternalCacheDir(), SHARE_FILE);
        if (context == null || !file.isFile()) {
            Log.w(TAG, "nothing to share: " + file);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".share", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.putExtra(Intent.EXTRA_TEXT, (userName == null ? "" : userName + ": ") + shareType + " " + reportId);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.i(TAG, "share " + shareType + " " + reportId + " of " + userId + " from " + packageName);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(chooser);
    }
}
