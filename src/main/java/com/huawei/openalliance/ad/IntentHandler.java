package com.huawei.openalliance.ad;

import android.content.Context;
import android.content.Intent;

/**
 * IntentHandler interface.
 */
public interface IntentHandler {

    /**
     * handle intent event.
     *
     * @param context Application Context
     * @param intent intent
     */
    void handle(Context context, Intent intent);

}
