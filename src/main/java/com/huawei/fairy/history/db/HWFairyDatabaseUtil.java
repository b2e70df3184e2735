/*
 * Keeps one SQLCipher-encrypted application database behind a process-wide singleton and runs
 * every access to it under one shared ReentrantLock. The constructor hex-encodes key bytes from
 * KeyManager into the passphrase and opens the database once through createDb. Every later query,
 * insert, update, delete and table-wide method locks, works on that cached handle, then unlocks.
 * beginTransaction and endTransaction must be paired on one thread. Because the lock is reentrant,
 * that thread can call the other methods between them while other threads wait.
 */
package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.utils.BITrackUtil;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.DateUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;

public class HWFairyDatabaseUtil {
    /**
     * True only on builds whose Build.TYPE is exactly "user".
     */
    public static final boolean RELEASE = "user".equals(Build.TYPE);
    private static final String TAG = HWFairyDatabaseUtil.class.getSimpleName();

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the
     * constructor runs a single time even when threads race on that first call.
     */
    private static class SingletonHolder {
        private static final HWFairyDatabaseUtil INSTANCE = new HWFairyDatabaseUtil();
    }

    public static HWFairyDatabaseUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HWFairyDatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase = null;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private final String password;
    private final ReentrantLock mLock;
    private HWFairyDatabaseUtil() {
        Context applicationContext = CommonUtil.getContext();
        if (mDbHelper == null) {
            mDbHelper = new HWFairyDatabaseHelper(applicationContext);
            LogUtil.e(TAG, "createDb() null == mDbHelper");
        }
        // The raw key bytes become a hex-string passphrase, and KeyManager.closeDb is called right
        // after they are read, before this database opens.
        byte[] key = KeyManager.getSecurityKey(applicationContext);
        KeyManager.closeDb();
        password = DateUtil.byteToHex(key);
        mLock = new ReentrantLock();
        // Opening here sets mDatabase before any other method can be called on the instance.
        createDb();
    }

    /**
     * Opens the database only when no handle is cached; later calls return that same handle
     * without reopening it.
     */
    public SQLiteDatabase createDb() {
        if (mDatabase == null) {
            mDatabase = mDbHelper.getWritableDatabase(password);
            LogUtil.e(TAG, "createDb() user");
            LogUtil.e(TAG, "createDb() user version = " + mDatabase.getVersion());
        }
        return mDatabase;
    }

    /**
     * Removes HWFairyData1.db from the app's database directory when that file exists, and logs
     * whether the deletion succeeded.
     */
    private void deleteOldDb() {
        LogUtil.i(TAG, "deleteOldDb() enter ");
        Context applicationContext = CommonUtil.getContext();
        File file = applicationContext.getDatabasePath("HWFairyData1.db");
        if (file != null && file.exists()) {
            boolean delete = file.delete();
            LogUtil.e(TAG, "deleteOldDb() delete = " + delete);
        }
    }

    /**
     * The lock is taken before BEGIN IMMEDIATE and held until endTransaction, and the database
     * write lock is requested at the start rather than at the first write.
     */
    public void beginTransaction() {
        mLock.lock();
        mDatabase.execSQL("BEGIN IMMEDIATE;");
    }

    public void endTransaction() {
        // If COMMIT fails, ROLLBACK is tried, a failed rollback is only logged, and the commit
        // exception is rethrown. The finally block always unlocks, so this must run on the thread
        // that called beginTransaction, or ReentrantLock throws IllegalMonitorStateException.
        try {
            mDatabase.execSQL("COMMIT;");
        } catch (RuntimeException e) {
            try {
                mDatabase.execSQL("ROLLBACK;");
            } catch (RuntimeException rollbackEx) {
                LogUtil.e(TAG, "endTransaction rollback failed");
            }
            throw e;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * querys
     */
    public Cursor query(final QueryInfo queryInfo) {
        LogUtil.i(TAG, "query() enter ");
        try {
            mLock.lock();
            // The QueryInfo fields pass straight to SQLiteDatabase.query. An
            // IllegalArgumentException is logged and the method returns null, so callers must
            // check for it.
            return mDatabase.query(queryInfo.getTable(),
                queryInfo.getColumns(),
                queryInfo.getSelection(),
                queryInfo.getSelectionArgs(),
                queryInfo.getGroupBy(),
                queryInfo.getHaving(),
                queryInfo.getOrderBy());
        } catch (IllegalArgumentException ex) {
            LogUtil.e(TAG, "query" + "  " + ex.getMessage());
        } finally {
            mLock.unlock();
        }
        return null;
    }

    /**
     * querys
     */
    public Cursor query(final String sql, final String[] selectionArgs) {
        mLock.lock();
        try {
            // Binds selectionArgs to the ? placeholders in sql. Exceptions are not caught here and
            // reach the caller after the lock is released.
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            LogUtil.e(TAG, "query: (null != cursor) = " + (null != cursor));
            return cursor;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * inserts
     */
    public long insert(@NonNull final String table, final String nullColumnHack,
        final ContentValues values) {
        LogUtil.e(TAG, " insert() " + table);
        LogUtil.e(TAG, " insert() values  " + values);
        try {
            mLock.lock();
            // Returns the new row id. An SQLException is logged and mapped to -1.
            long ret = mDatabase.insert(table, nullColumnHack, values);
            return ret;
        } catch (SQLException ex) {
            LogUtil.e(TAG, ex.getMessage());
            return -1;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * deletes
     */
    public int delete(@NonNull final String table, final String whereClause,
        final String[] whereArgs) {
        try {
            mLock.lock();
            // Returns the number of deleted rows. Only a corruption exception is caught and mapped
            // to 0; other SQL errors propagate.
            int ret = mDatabase.delete(table, whereClause, whereArgs);
            return ret;
        } catch (SQLiteDatabaseCorruptException ex) {
            LogUtil.e(TAG, ex.getMessage());
            return 0;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * updates
     */
    public int update(@NonNull final String table, final ContentValues values,
        final String whereClause, final String[] whereArgs) {
        LogUtil.e(TAG, " update() table = " + table);
        try {
            mLock.lock();
            // Returns the number of changed rows, or 0 on a caught SQLException, so a failure
            // looks the same as no matching rows.
            int ret = mDatabase.update(table, values, whereClause, whereArgs);
            return ret;
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return 0;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * mLock is held here. IF EXISTS makes repeat calls harmless.
     */
    public void dropTable() {
        mLock.lock();
        try {
            mDatabase.execSQL("DROP TABLE IF EXISTS result_cache_table");
            mDatabase.execSQL("DROP TABLE IF EXISTS result_history_table");
            mDatabase.execSQL("DROP TABLE IF EXISTS deleted_table");
            mDatabase.execSQL("DROP TABLE IF EXISTS user_info_table");
            mDatabase.execSQL("DROP TABLE IF EXISTS average_table");
            mDatabase.execSQL("DROP TABLE IF EXISTS sub_user_info_table");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Empties the same six tables that dropTable removes and keeps their schemas. The statements
     * share one try, so an SQLException skips the remaining deletes and BITrackUtil's delDatabase,
     * and is logged rather than thrown.
     */
    public void deleteTable() {
        mLock.lock();
        try {
            mDatabase.execSQL("delete from result_cache_table");
            mDatabase.execSQL("delete from result_history_table");
            mDatabase.execSQL("delete from deleted_table");
            mDatabase.execSQL("delete from user_info_table");
            mDatabase.execSQL("delete from average_table");
            mDatabase.execSQL("delete from sub_user_info_table");
            BITrackUtil.getInstance().delDatabase();
        } catch (SQLException e) {
            LogUtil.e(TAG, "deleteTable SQLException!");
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Holds the arguments for query(QueryInfo). Fields that are never set stay null and are passed
     * on as null.
     */
    public static class QueryInfo {
        private String table;
        private String[] columns;
        private String selection;
        private String[] selectionArgs;
        private String groupBy;
        private String having;
        private String orderBy;

        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }

        public String[] getColumns() {
            return columns;
        }

        public void setColumns(String[] columns) {
            this.columns = columns;
        }

        public String getSelection() {
            return selection;
        }

        public void setSelection(String selection) {
            this.selection = selection;
        }

        public String[] getSelectionArgs() {
            return selectionArgs;
        }

        public void setSelectionArgs(String[] selectionArgs) {
            this.selectionArgs = selectionArgs;
        }

        public String getGroupBy() {
            return groupBy;
        }

        public void setGroupBy(String groupBy) {
            this.groupBy = groupBy;
        }

        public String getHaving() {
            return having;
        }

        public void setHaving(String having) {
            this.having = having;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }
    }
}
