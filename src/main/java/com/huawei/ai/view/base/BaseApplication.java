package com.huawei.ai.view.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Application base: owns a Handler on the main thread, for code that must post to it without a
 * view at hand.
 */
public class BaseApplication extends Application {
    private static Handler mainHandler;

    /**
     * Set before any subclass field initializer runs, so subclasses may use it there.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public BaseApplication() {
        super();
        mainHandler = handler;
    }

    /**
     * The main-thread Handler of the running application.
     */
    public static synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
