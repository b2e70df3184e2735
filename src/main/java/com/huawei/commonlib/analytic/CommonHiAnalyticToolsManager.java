package com.huawei.commonlib.analytic;

import com.huawei.commonlib.util.LogUtil;

/**
 * Page and click events of the app. The vendor analytics SDK is not rebuilt: events go to the
 * log.
 */
public class CommonHiAnalyticToolsManager {
    private static final String TAG = "HiAnalytics";

    private static final CommonHiAnalyticToolsManager MANAGER = new CommonHiAnalyticToolsManager();

    private CommonHiAnalyticToolsManager() {
    }

    public static CommonHiAnalyticToolsManager getManager() {
        return MANAGER;
    }

    /**
     * A click event: event id, page id, area, item, then optional key/value pairs.
     */
    public void dotEvent(String eventId, String pageId, String area, String item, String... keyValues) {
        StringBuilder builder = new StringBuilder("dotEvent event=").append(eventId)
            .append(" page=").append(pageId).append(" area=").append(area).append(" item=").append(item);
        appendPairs(builder, keyValues);
        LogUtil.i(TAG, builder.toString());
    }

    /**
     * A page event: event id, page id, then an optional value or key/value pair.
     */
    public void setPageEvent(String eventId, String pageId, String... values) {
        StringBuilder builder = new StringBuilder("pageEvent event=").append(eventId).append(" page=").append(pageId);
        if (values.length == 1) {
            builder.append(" value=").append(values[0]);
        } else {
            appendPairs(builder, values);
        }
        LogUtil.i(TAG, builder.toString());
    }

    private static void appendPairs(StringBuilder builder, String... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
    }
}
