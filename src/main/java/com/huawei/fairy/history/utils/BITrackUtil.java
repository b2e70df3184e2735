package com.huawei.fairy.history.utils;

import com.huawei.ai.util.BiTrackUtil;
import com.huawei.commoblib.util.LogUtil;

/**
 * Usage events of the history module; hands on to com.huawei.ai.util.BiTrackUtil.
 */
public class BITrackUtil {
    private static final BITrackUtil INSTANCE = new BITrackUtil();

    private BITrackUtil() {
    }

    public static BITrackUtil getInstance() {
        return INSTANCE;
    }

    public void setEvent(int eventId, int value) {
        BiTrackUtil.getInstance().setEvent(eventId, value);
    }

    /**
     * Drops the usage events kept on the device (when the user's data is deleted).
     */
    public void delDatabase() {
        BiTrackUtil.getInstance().clearEvents();
        LogUtil.i("BITrackUtil", "delDatabase");
    }
}
