/*
 * Keeps slogan records in a database table through the BaseDao helpers, behind a lazily created
 * shared instance. getValidSlogan reads up to four rows for the requested orientation and returns
 * the first one whose file exists on disk and is non-empty, deleting each row it passes over.
 * update writes every field of the record except those it is told to leave out, and deleteAll
 * clears the base tables before this one.
 */
package com.huawei.openalliance.ad;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.openalliance.ad.db.bean.SloganRecord;
import com.huawei.openalliance.ad.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SloganDao extends BaseDao implements SloganStore {
    /**
     * Guards creation of the shared instance.
     */
    private static final byte[] lock = new byte[0];

    private static SloganDao instance;

    protected SloganDao(Context context) {
        super(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance.
     */
    public static SloganDao getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SloganDao(context);
            }
            return instance;
        }
    }

    /**
     * Returns null, not an empty list, when there are no records.
     */
    private List<String> extractContentIds(List<SloganRecord> records) {
        List<String> ids = null;
        if (!records.isEmpty()) {
            ids = new ArrayList<>();
            for (SloganRecord record : records) {
                ids.add(record.getContentId());
            }
        }
        return ids;
    }

    // Returns the first slogan whose file is present; records without a usable file are deleted.
    @Override
    public SloganRecord getValidSlogan(int direction) {
        // A direction of 1 selects the portrait clause; every other value, including 0 or 2,
        // selects landscape.
        DbWhereClauses where = 1 == direction
                ? DbWhereClauses.SLOGAN_PORTRAIT_WHERE
                : DbWhereClauses.SLOGAN_LANDSCAPE_WHERE;
        final long now = TimeUtils.getCurrentTime();
        // The current time fills both placeholders of the where clause, and rows come in ascending
        // _id order with a limit of 4. For example, if the first four rows all lack their files,
        // all four are deleted and null is returned even when later rows exist; the next call then
        // sees those later rows.
        List<SloganRecord> sloganRecords = query(SloganRecord.class, null, where,
                new String[] {String.valueOf(now), String.valueOf(now)},
                "_id asc", String.valueOf(4));
        for (SloganRecord sloganRecord : sloganRecords) {
            String sloganFilePath = sloganRecord.getFilePath();
            File sloganFile = new File(sloganFilePath);
            // A file that exists but has length 0 counts as unusable, the same as a missing one.
            if (sloganFile.exists() && sloganFile.length() > 0) {
                return sloganRecord;
            }
            // The row is removed by content id, so any other row sharing that id is deleted as
            // well.
            deleteById(sloganRecord.getContentId());
        }
        return null;
    }

    @Override
    public SloganRecord findById(String id) {
        List<SloganRecord> records = query(SloganRecord.class, null,
                DbWhereClauses.CONTENT_BY_ID_WHERE, new String[] {id}, null,
                null);
        if (!records.isEmpty()) {
            return records.get(0);
        }
        return null;
    }

    @Override
    public void deleteAll() {
        // Clears the tables handled by BaseDao first, then every slogan row, since null selection
        // arguments match all rows.
        super.deleteAll();
        delete(SloganRecord.class, null, null);
    }

    @Override
    public void insert(SloganRecord record) {
        insert(SloganRecord.class, record.toContentValues(context));
    }

    @Override
    public void update(SloganRecord info, List<String> updateFields,
                       String id) {
        ContentValues values = info.toContentValues(context);
        // Fields named in updateFields are removed from the values, so those columns keep their
        // stored contents. For example, passing ["filePath"] updates every other column and leaves
        // filePath as it was.
        for (String field : updateFields) {
            values.remove(field);
        }
        update(SloganRecord.class, values, DbWhereClauses.CONTENT_BY_ID_WHERE,
                new String[] {id});
    }

    @Override
    public List<String> listContentIds() {
        String[] fields = {"contentId"};
        List<SloganRecord> records =
                query(SloganRecord.class, fields, null, null, null, null);
        return extractContentIds(records);
    }

    @Override
    public void deleteById(String id) {
        delete(SloganRecord.class, DbWhereClauses.CONTENT_BY_ID_WHERE,
                new String[] {id});
    }

}
