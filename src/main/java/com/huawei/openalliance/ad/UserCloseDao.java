/*
 * Keeps user-close records in a database table through the BaseDao helpers, behind a lazily
 * created shared instance. Records are inserted one at a time, read back by a time range and
 * removed in bulk, either all at once or by an expiry bound.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.UserCloseRecord;

import java.util.List;

public class UserCloseDao extends BaseDao implements UserCloseStore {
    private static UserCloseDao instance;

    private static final byte[] lock = new byte[0];

    /**
     * The constructor is private, so getInstance is the only way to obtain this DAO.
     */
    private UserCloseDao(Context context) {
        super(context);
    }

    /**
     * Only the first caller's Context is used; later calls return the existing instance.
     */
    public static UserCloseDao getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new UserCloseDao(context);
            }
            return instance;
        }
    }

    @Override
    public List<UserCloseRecord> queryByTimeRange(long start, long end) {
        // Both bounds are sent to the time-range clause as decimal strings, with no ordering or
        // limit.
        return query(UserCloseRecord.class, null,
                DbWhereClauses.USER_CLOSE_QUERY_BY_TIME_WHERE,
                new String[] {String.valueOf(start), String.valueOf(end)}, null,
                null);
    }

    @Override
    public void deleteAll() {
        // Clears the tables handled by BaseDao first, then every user-close row.
        super.deleteAll();
        delete(UserCloseRecord.class, null, null);
    }

    @Override
    public void deleteExpired(long exp) {
        // The exp value is passed as a string argument to the expiry clause, which decides which
        // rows go.
        delete(UserCloseRecord.class, DbWhereClauses.USER_CLOSE_DELETE_EXPIRE_WHERE,
                new String[] {String.valueOf(exp)});
    }

    @Override
    public void insert(UserCloseRecord record) {
        insert(UserCloseRecord.class, record.toContentValues(context));
    }
}
