/*
 * Declares storage for event records and third-party event records. Most calls take the record
 * Class, so one store serves every EventRecord subtype, while third-party records have their own
 * methods.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.EventRecord;
import com.huawei.openalliance.ad.db.bean.ThirdPartyEventRecord;

import java.util.List;
import java.util.Map;

public interface EventDao {
    void updateEvent(Class<? extends EventRecord> type, String name,
                     String params, long time, List<String> ids);

    void deleteRecords(Class<? extends EventRecord> type,
                       List<String> ids);

    void deleteOldEvents(long timestamp, int deleteStatus);

    List<ThirdPartyEventRecord> listThirdParty(long timestamp, int status);

    void deleteThirdPartyByIds(List<String> ids);

    /**
     * Returns a long from the insert, whereas insertThirdParty returns nothing.
     */
    long insert(Class<? extends EventRecord> type, EventRecord record);

    void insertThirdParty(ThirdPartyEventRecord record);

    void updateEventStatus(String eventId, String status);

    void updateThirdPartyStatus(long id, List<String> updateFields);

    void deleteByIds(long timestamp, List<String> ids);

    /**
     * Results come back keyed by string, limited by max.
     */
    Map<String, EventRecord> queryEvents(Class<? extends EventRecord> type, int max);
}
