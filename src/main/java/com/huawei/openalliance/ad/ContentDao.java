/*
 * Declares storage for content records: lookup by id, by id and type, by type and time, listing
 * ids or whole records, timestamp reads and writes, inserts, updates and deletes.
 */
package com.huawei.openalliance.ad;

import com.huawei.openalliance.ad.db.bean.ContentRecord;

import java.util.List;

public interface ContentDao {
    List<String> listIds();

    ContentRecord findById(String id);

    List<ContentRecord> listAll();

    /**
     * Selects rows with a raw where string, whereas update below targets a single row by id.
     */
    void updateBatch(ContentRecord record, List<String> updateFields,
                     String where);

    void insert(ContentRecord record);

    void update(ContentRecord info, List<String> updateFields, String id);

    void updateTimestamp(String id, long timestamp);

    List<ContentRecord> listByTypeAndTime(String type, int minSize, long timestamp);

    ContentRecord findByIdAndType(String contentId, int weight);

    ContentRecord findByIdTypeAndTime(String contentId, int type, long timestamp);

    long getTimestampById(String contentId);

    void deleteAll();

    void deleteById(String id);
}
