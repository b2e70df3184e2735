package com.huawei.commonlib.util;

import android.app.Application;

/**
 * Holds the application for code that has no Context at hand. Set at start by
 * MirrorApplication.onCreate.
 */
public class ApplicationUtil {
    private static final ApplicationUtil INSTANCE = new ApplicationUtil();

    private Application application;

    private ApplicationUtil() {
    }

    public static ApplicationUtil getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
