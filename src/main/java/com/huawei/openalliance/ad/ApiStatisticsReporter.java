/*
 * Sends API statistics on background tasks. reportApiCall checks the timing, fills an
 * ApiStatisticsReq through createRequest and hands it to sendRequest, which submits
 * EventReporter.reportApiStatistics to AsyncExecutor. reportLoadAd gathers slot and content ids
 * from a loaded-ad map into the given DelayInfo and passes it to onDelayInfo under the name
 * loadAd. Both send nothing for a null context or unusable timing.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.utils.AsyncExecutor;
import com.huawei.openalliance.ad.utils.CollectionUtil;
import com.huawei.openalliance.ad.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiStatisticsReporter {
    /**
     * Copies only the four identifying values; reportApiCall adds the duration and result code
     * afterwards.
     */
    private static ApiStatisticsReq createRequest(
            String apiName, String traceId, int slotType, int renderType) {
        ApiStatisticsReq request = new ApiStatisticsReq();

        request.setApiName(apiName);
        request.setTraceId(traceId);
        request.setSlotType(slotType);
        request.setRenderType(renderType);
        return request;
    }

    public static <T extends IAd> void reportLoadAd(
            final Context context,
            final int slotType,
            final String traceId,
            final int renderType,
            final Map<String, List<T>> adContentsMap,
            final DelayInfo delayInfo) {
        // A null context, a null DelayInfo or a delay of 0 or less sends nothing.
        if (context == null || delayInfo == null || delayInfo.getDelay() <= 0) {
            return;
        }
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AnalysisReporter reporter = new EventReporter(context);
                if (!MapUtils.isEmpty(adContentsMap)) {
                    List<String> slotIds = new ArrayList<>();
                    List<String> contentIds = new ArrayList<>();
                    // Every key joins slotIds even when its list is skipped as empty, so {"s1":
                    // [], "s2": [a, b]} gives slotIds [s1, s2] and contentIds [id of a, id of b],
                    // flattened with no link back to their slot.
                    for (Map.Entry<String, List<T>> entry :
                            adContentsMap.entrySet()) {
                        slotIds.add(entry.getKey());
                        List<T> contentList = entry.getValue();
                        if (CollectionUtil.isEmpty(contentList)) {
                            continue;
                        }
                        for (IAd content : contentList) {
                            if (content == null) {
                                continue;
                            }
                            contentIds.add(content.getContentId());
                        }
                    }
                    // Overwrites the ids on the caller's DelayInfo from the background task, after
                    // reportLoadAd has returned; with an empty map they are left as they were.
                    delayInfo.setSlotIds(slotIds);
                    delayInfo.setContentIds(contentIds);
                }
                reporter.onDelayInfo("loadAd",
                        traceId, delayInfo, slotType, renderType);
            }
        });
    }

    /**
     * Report the api statistics information.
     *
     * @param apiStatisticsReq The statistics.
     */
    private static void sendRequest(final Context context,
                                    final ApiStatisticsReq apiStatisticsReq) {
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                EventReporter reporter = new EventReporter(context);
                reporter.reportApiStatistics(apiStatisticsReq);
            }
        });
    }

    public static void reportApiCall(final Context context, String apiName,
                                     String traceId, int retCode,
                                     int slotType, long startTime, long endTime,
                                     int renderType) {
        if (context == null) {
            return;
        }
        // A startTime of 0, or one not before endTime, sends nothing; start 100 and end 350 give a
        // duration of 250.
        if (startTime == 0 || startTime >= endTime) {
            return;
        }
        ApiStatisticsReq request =
                createRequest(apiName, traceId, slotType, renderType);
        request.setDuration(endTime - startTime);
        request.setResultCode(retCode);
        sendRequest(context, request);
    }
}
