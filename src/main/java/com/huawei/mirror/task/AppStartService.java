package com.huawei.mirror.task;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.huawei.commonlib.util.LogUtil;
import com.huawei.fairyapi.util.FileUtil;

import java.io.File;

/**
 * Start-up work of the app that must not hold up the main thread, run one request at a time
 * on the service's worker thread.
 */
public class AppStartService extends IntentService {
    /**
     * The work at every app start: prepare the folders the app keeps its pictures in.
     */
    public static final String ACTION_INIT_MIRROR = "action_init_mirror";

    private static final String TAG = "AppStartService";

    public AppStartService() {
        super(TAG);
    }

    public static void start(Context context, String action) {
        Intent intent = new Intent(context, AppStartService.class);
        intent.setAction(action);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Background start limits: the work is run again at the next start.
            LogUtil.e(TAG, "start: " + e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        LogUtil.i(TAG, "onHandleIntent: action = " + action);
        if (ACTION_INIT_MIRROR.equals(action)) {
            initMirror();
        }
    }

    private void initMirror() {
        File cacheDir = FileUtil.getCacheFilePath();
        File externalDir = FileUtil.getExternalCacheDir();
        LogUtil.i(TAG, "initMirror: cache = " + cacheDir.exists() + ", external = " + externalDir.exists());
    }
}
