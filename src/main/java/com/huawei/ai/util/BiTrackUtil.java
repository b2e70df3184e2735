package com.huawei.ai.util;

import com.huawei.commoblib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage events of the skin test (event id, value, optional details). The vendor analytics SDK
 * is not rebuilt: events are logged and kept on the device until cleared.
 */
public class BiTrackUtil {
    private static final String TAG = "BiTrackUtil";

    private static final int MAX_EVENTS = 200;

    private static final BiTrackUtil INSTANCE = new BiTrackUtil();

    private final List<String> events = new ArrayList<>();

    private BiTrackUtil() {
    }

    public static BiTrackUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void setEvent(int eventId, int value, String... details) {
        StringBuilder builder = new StringBuilder().append(eventId).append(':').append(value);
        for (String detail : details) {
            builder.append(':').append(detail);
        }
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(builder.toString());
        LogUtil.i(TAG, "event " + builder);
    }

    /**
     * Drops the kept events.
     */
    public synchronized void clearEvents() {
        events.clear();
    }
}
