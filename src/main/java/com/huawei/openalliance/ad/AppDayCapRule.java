/*
 * Disturb rule that triggers when the stored app id equals today's date in yyyy-MM-dd form, the
 * cache count is positive and the error count has reached it. Otherwise it defers to the next rule
 * in the chain.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.utils.TimeUtils;

/**
 * Disturb rule that triggers when today's count has reached the daily cap.
 */
public class AppDayCapRule extends DisturbRule {

    private AppSettings appSettings;

    public AppDayCapRule(Context context) {
        appSettings = SharedPrefsConfigStore.getInstance(context);
    }

    @Override
    public boolean isTriggered() {
        String today = TimeUtils.getFormattedDate("yyyy-MM-dd");
        int cap = appSettings.getCacheCount();
        // A cap of zero or less never triggers; e.g. a cap of 3 with an error count of 3 on a
        // matching date returns true.
        if (today.equals(appSettings.getAppId()) && cap > 0
                && appSettings.getErrorCount() >= cap) {
            AdLogger.info("AppDayFcRule", "isTriggerDisturb true");
            return true;
        }
        return checkNext();
    }
}
