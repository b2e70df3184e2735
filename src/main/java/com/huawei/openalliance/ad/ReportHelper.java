/*
 * Reports ad events off the calling thread: a single event is wrapped in a list, and one
 * background task reports each entry through a new EventReporter.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.List;

public class ReportHelper {

    /**
     * 上报事件
     */
    public static void reportEvent(Context context, final String adType, final String eventType,
                                       final int networkType, final int longPressState, String contentId) {
        List<String> evList = new ArrayList<String>();
        evList.add(eventType);
        reportEvents(context, adType, evList, networkType, longPressState, contentId);
    }

    public static void reportEvents(final Context context, final String adType,
                                    final List<String> evList, final int netType, final int longPressState, String contentId) {
        // Without a context nothing is queued, and the events are dropped without an error.
        if (context == null) {
            return;
        }
        // Returns before any report is made; evList is iterated later on the executor thread, in
        // list order, with the same other arguments for each event.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventReporter eventReporter = new EventReporter(context);
                for (String eventType : evList) {
                    eventReporter.report(adType, eventType, netType, longPressState, contentId);
                }
            }
        });

    }
}
