package com.huawei.fairyapi.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events (such as the String keys FairyBaseActivity.receiveMessage handles) on the
 * default EventBus.
 */
public class EventUtil {
    private EventUtil() {
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
