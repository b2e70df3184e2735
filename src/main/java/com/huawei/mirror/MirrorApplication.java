/*
 * Sets up the app process: after the base class's own setup it calls the AI, application-utility,
 * common-properties, AppStartService and discover initializers in turn, then logs. The memory and
 * terminate callbacks only log and pass through to the base class.
 */
package com.huawei.mirror;

import android.database.ContentObserver;
import android.net.Uri;

import com.huawei.ai.AiApplication;
import com.huawei.ai.view.base.BaseApplication;
import com.huawei.commonlib.util.ApplicationUtil;
import com.huawei.commonlib.util.CommonPropertiesUtil;
import com.huawei.commonlib.util.LogUtil;
import com.huawei.mirror.discover.DiscoverApplication;
import com.huawei.mirror.task.AppStartService;

public class MirrorApplication extends BaseApplication {
    private static final String TAG = MirrorApplication.class.getSimpleName();

    /**
     * File name handed to CommonPropertiesUtil in onCreate.
     */
    private static final String CONFIG_PROPERTIES = "mirror_service.properties";

    /**
     * Logs each change it receives; the ContentObserver constructor takes the inherited handler,
     * on which onChange calls are delivered.
     */
    private final ContentObserver mContentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            LogUtil.i(TAG, "onChange: selfChange = " + selfChange + ", uri = " + uri);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        AiApplication.initApplication(this);
        ApplicationUtil.getInstance().init(this);
        CommonPropertiesUtil.getInstance().init(this, CONFIG_PROPERTIES);
        // The action string is the only argument besides this context that tells AppStartService
        // what to do.
        AppStartService.start(this, "action_init_mirror");
        DiscoverApplication.init(this);
        LogUtil.d(TAG, "onCreate()");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.i(TAG, "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i(TAG, "onTerminate");
    }

    /**
     * level is the platform's trim-memory level; here it is only logged, and nothing is freed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.i(TAG, "onTrimMemory: level = " + level);
    }
}
