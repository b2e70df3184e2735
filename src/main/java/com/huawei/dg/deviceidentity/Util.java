package com.huawei.dg.deviceidentity;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.commonlib.util.ApplicationUtil;

import java.util.UUID;

/**
 * Identity of this installation on this device: an id made once and kept in the app's preferences,
 * the same on every start until the app's data is cleared.
 */
public class Util {
    private static final String PREFERENCES = "device_identity";

    private static final String KEY_UNIQUE_ID = "unique_id";

    private static final Util INSTANCE = new Util();

    private Util() {
    }

    public static Util getInstance() {
        return INSTANCE;
    }

    public synchronized String getUniqueId() {
        SharedPreferences preferences = ApplicationUtil.getInstance().getApplication()
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uniqueId = preferences.getString(KEY_UNIQUE_ID, null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
        }
        return uniqueId;
    }
}
