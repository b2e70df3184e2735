/*
 * Disturb rule that triggers while the stored last access time is at or after the current time.
 * Otherwise it passes the decision to the next rule.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.utils.TimeUtils;

/**
 * Disturb rule comparing the stored user close time with the current time.
 */
public class UserCloseRule extends DisturbRule {

    private AppSettings appSettings;

    public UserCloseRule(Context context) {
        appSettings = SharedPrefsConfigStore.getInstance(context);
    }

    @Override
    public boolean isTriggered() {
        long now = TimeUtils.getCurrentTime();
        // Equal times count as triggered; e.g. a stored 1000 with now 1000 returns true, while now
        // 1001 falls through.
        if (appSettings.getLastAccessTime() >= now) {
            AdLogger.info("UserCloseRule", "isTriggerDisturb true");
            return true;
        }
        return checkNext();
    }
}
