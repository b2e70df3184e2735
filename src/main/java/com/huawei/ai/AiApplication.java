package com.huawei.ai;

import android.app.Application;
import android.content.Context;

import com.huawei.fairyapi.network.NetworkManager;

/**
 * Start of the AI skin-test module: keeps the application context for the module's code and
 * starts the network watch its screens (FairyBaseActivity) register with.
 */
public class AiApplication {
    private static Context context;

    private AiApplication() {
    }

    public static void initApplication(Application application) {
        context = application.getApplicationContext();
        NetworkManager.getInstance().init(application);
    }

    public static Context getContext() {
        return context;
    }
}
