package com.huawei.fairy.history.utils;

/**
 * Hands on to com.huawei.fairyapi.util.EventUtil (the default EventBus).
 */
public class EventUtil {
    private EventUtil() {
    }

    public static void post(Object event) {
        com.huawei.fairyapi.util.EventUtil.post(event);
    }
}
