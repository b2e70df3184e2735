/*
 * Keeps placement records in a database table through the BaseDao helpers. A single shared
 * instance is created lazily under a static lock, and lookups, updates and deletes all match rows
 * with the same by-id where clause. save checks whether a row exists and then updates or inserts
 * it, holding a second static lock so the check and the write happen together.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.PlacementRecord;

import java.util.ArrayList;
import java.util.List;

public class PlacementDao extends BaseDao implements PlacementRecordStore {
    /**
     * Guards creation of the shared instance.
     */
    private static final byte[] instanceLock = new byte[0];

    /**
     * Serialises save's check-then-write so that two concurrent saves of a new id cannot both see
     * no row and both insert.
     */
    private static final byte[] recordLock = new byte[0];

    private static PlacementDao instance = null;

    protected PlacementDao(Context context) {
        super(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PlacementDao getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PlacementDao(context);
            }
            return instance;
        }
    }

    /**
     * Returns null, not an empty list, when there are no records, so listContentIds callers must
     * check for null.
     */
    private List<String> extractContentIds(List<PlacementRecord> records) {
        List<String> ids = null;
        if (!records.isEmpty()) {
            ids = new ArrayList<>();
            for (PlacementRecord record : records) {
                ids.add(record.getContentId());
            }
        }
        return ids;
    }

    @Override
    public PlacementRecord findById(String id) {
        List<PlacementRecord> records = query(PlacementRecord.class, null,
                DbWhereClauses.PLACEMENT_BY_ID_WHERE,
                new String[]{id}, null, null);
        if (!records.isEmpty()) {
            return records.get(0);
        }
        return null;
    }

    public void insert(PlacementRecord record) {
        insert(PlacementRecord.class, record.toContentValues(context));
    }

    @Override
    public List<String> listContentIds() {
        String[] fields = {"contentId"};
        // Passing only the contentId column asks for just that field, and null for the other
        // arguments means no filter, ordering or limit.
        List<PlacementRecord> records =
                query(PlacementRecord.class, fields, null,
                        null, null, null);
        return extractContentIds(records);
    }

    @Override
    public void save(PlacementRecord record) {
        // A null record is ignored, so nothing is written.
        if (record == null) {
            return;
        }
        synchronized (recordLock) {
            String id = record.getContentId();
            if (findById(id) != null) {
                update(PlacementRecord.class, record.toContentValues(context), DbWhereClauses.PLACEMENT_BY_ID_WHERE,
                        new String[]{id});
            } else {
                insert(record);
            }
        }
    }

    @Override
    public void deleteById(String id) {
        delete(PlacementRecord.class, DbWhereClauses.PLACEMENT_BY_ID_WHERE,
                new String[]{id});
    }
}
