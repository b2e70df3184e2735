package com.huawei.ai;

import android.app.Application;
import android.content.Context;

import com.huawei.ai.util.CacheUtil;
import com.huawei.fairyapi.network.NetworkManager;

/**
 * Start of the AI skin-test module: keeps the application context for the module's code and
 * starts the network watch its screens (FairyBaseActivity) register with.
 */
public class AiApplication {
    private static Context context;

    private static CacheUtil imageCache;

    private AiApplication() {
    }

    public static void initApplication(Application application) {
        context = application.getApplicationContext();
        NetworkManager.getInstance().init(application);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The module's one picture cache (result pictures by cache key).
     */
    public static synchronized CacheUtil getImageCache() {
        if (imageCache == null) {
            imageCache = new CacheUtil();
        }
        return imageCache;
    }
}
