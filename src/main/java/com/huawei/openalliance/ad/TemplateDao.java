/*
 * Keeps template records in a database table through the BaseDao helpers, behind a lazily created
 * shared instance. save looks the template id up and then inserts or updates it while holding a
 * static write lock, so the existence check and the write happen together. Lookups and updates
 * match rows by template id.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.TemplateRecord;

import java.util.ArrayList;
import java.util.List;

public class TemplateDao extends BaseDao implements TemplateStore {
    private static TemplateDao instance;

    /**
     * Guards creation of the shared instance.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Held across save's lookup and write so that concurrent saves of one new template id cannot
     * both insert it.
     */
    private static final byte[] writeLock = new byte[0];

    protected TemplateDao(Context context) {
        super(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance.
     */
    public static TemplateDao getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new TemplateDao(context);
            }
            return instance;
        }
    }

    /**
     * Returns null, not an empty list, when there are no records, so listTemplateIds callers must
     * check for null.
     */
    private List<String> extractTemplateIds(List<TemplateRecord> records) {
        List<String> ids = null;
        if (!records.isEmpty()) {
            ids = new ArrayList<>();
            for (TemplateRecord record : records) {
                ids.add(record.getTemplateId());
            }
        }
        return ids;
    }

    @Override
    public TemplateRecord findById(String id) {
        List<TemplateRecord> records = query(TemplateRecord.class, null,
                DbWhereClauses.TEMPLATE_BY_ID_WHERE, new String[]{id}, null,
                null);
        if (!records.isEmpty()) {
            return records.get(0);
        }
        return null;
    }

    @Override
    public void deleteAll() {
        // Clears the tables handled by BaseDao first, then every template row.
        super.deleteAll();
        delete(TemplateRecord.class, null, null);
    }

    @Override
    public void save(TemplateRecord record) {
        synchronized (writeLock) {
            String id = record.getTemplateId();
            // A missing row is inserted whole; an existing one has all its columns overwritten
            // from the record.
            if (findById(id) == null) {
                insert(TemplateRecord.class, record.toContentValues(context));
            } else {
                update(TemplateRecord.class, record.toContentValues(context),
                        DbWhereClauses.TEMPLATE_BY_ID_WHERE, new String[]{id});
            }
        }
    }

    @Override
    public List<String> listTemplateIds() {
        String[] fields = {"templateId"};
        List<TemplateRecord> records =
                query(TemplateRecord.class, fields, null, null, null, null);
        return extractTemplateIds(records);
    }

}
