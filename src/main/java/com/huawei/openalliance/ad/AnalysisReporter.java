package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.db.bean.ContentRecord;

/**
 * report analysises info.
 */
public interface AnalysisReporter {
    /**
     * Reports the span from startTime to endTime for one content record.
     */
    void onRecordTimed(ContentRecord contentRecord, long startTime,
                       long endTime);

    /**
     * rep message ev.
     */
    void onMessage(String message);

    /**
     * report api ev.
     *
     * @param api             api
     * @param processResult   processResult
     * @param message         msg
     * @param duration        duration
     * @param startTime       start timestamp.
     * @param endTime         end timestamp.
     * @param contentRecord   contentRecord
     */
    void onApiEvent(String api, int processResult, String message,
                    Long startTime, Long endTime, long duration,
                    ContentRecord contentRecord);

    /**
     * report xxx data event.
     *
     * @param event         Event
     * @param status        Stage of Event
     * @param apiName          apiName
     * @param contentRecord contentRecord
     * @param isCp          isCp
     */
    void onAdEvent(String event, Integer status, String apiName,
                   ContentRecord contentRecord, boolean isCp);

    /**
     * report xxx data event.
     *
     * @param contentRecord contentRecord
     */
    void onTimedEvent(String event, Long firstEvTime, Long secEvTime,
                      long duration, ContentRecord contentRecord);

    /**
     * report xxx data event.
     *
     * @param timeStamp     timeStamp
     * @param startTime     startTime
     * @param endTime       endTime
     * @param success       success
     * @param contentRecord contentRecord
     * @param delay         delay
     * @param failReason    failReason
     */
    void onFullEvent(String event,
                     Long timeStamp, Long startTime, Long endTime,
                     Long secEvTime, boolean success,
                     ContentRecord contentRecord,
                     long delay, String failReason);

    /**
     * report xxx data event.
     *
     * @param event         event
     * @param status        status
     * @param timeStamp     timeStamp
     * @param contentRecord contentRecord
     * @param isCp          isCp
     */
    void onBoolEvent(String event, Long status, Long timeStamp,
                     boolean isCp, ContentRecord contentRecord);

    /**
     * Implementations receive slotType before renderType, in the order declared here.
     */
    void onDelayInfo(String request, String traceId,
                     DelayInfo delayInfo, int slotType, int renderType);

    /**
     * Reports a caught throwable.
     */
    void onException(Throwable ex);

    /**
     * Passes a content record that is ready to report.
     */
    void onRecordReady(ContentRecord record);
}
