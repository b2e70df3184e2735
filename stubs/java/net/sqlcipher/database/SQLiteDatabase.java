/*
 * Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase), which cannot be had
 * here. It runs every call on Android's own SQLite (android.database.sqlite.SQLiteDatabase, which
 * Robolectric runs). THE PASSPHRASE IS ACCEPTED AND NOT APPLIED: the files are plain SQLite files,
 * not encrypted. Android's SQL errors are handed on as the net.sqlcipher types the app catches.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase mDatabase;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Factory type of the open-helper constructors. The stand-in always makes its own cursors.
     */
    public interface CursorFactory {
    }

    /**
     * SQLCipher loads its native libraries here; the stand-in has none to load.
     */
    public static void loadLibs(Context context) {
    }

    android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return mDatabase;
    }

    /**
     * BEGIN and COMMIT statements go through as given: Android runs them as a transaction of the
     * calling thread.
     */
    public void execSQL(String sql) {
        try {
            mDatabase.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy) {
        try {
            return new SqlCipherCursor(
                mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new SqlCipherCursor(mDatabase.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    /**
     * Returns the new row id, or -1 when the row could not be inserted.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return mDatabase.insert(table, nullColumnHack, values);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return mDatabase.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return mDatabase.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public int getVersion() {
        return mDatabase.getVersion();
    }

    public void close() {
        mDatabase.close();
    }

    /**
     * Android's error as the SQLCipher type of the same kind.
     */
    static SQLException translate(android.database.SQLException e) {
        SQLException result;
        if (e instanceof android.database.sqlite.SQLiteDatabaseCorruptException) {
            result = new SQLiteDatabaseCorruptException(e.getMessage());
        } else if (e instanceof android.database.sqlite.SQLiteException) {
            result = new SQLiteException(e.getMessage());
        } else {
            result = new SQLException(e.getMessage());
        }
        result.initCause(e);
        return result;
    }

    /**
     * An Android cursor under the SQLCipher name. Moving it may run the query, so those calls hand
     * on SQL errors as the SQLCipher types too.
     */
    private static final class SqlCipherCursor extends CursorWrapper implements Cursor {
        SqlCipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }

        @Override
        public int getCount() {
            try {
                return super.getCount();
            } catch (android.database.SQLException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToPosition(int position) {
            try {
                return super.moveToPosition(position);
            } catch (android.database.SQLException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToFirst() {
            try {
                return super.moveToFirst();
            } catch (android.database.SQLException e) {
                throw translate(e);
            }
        }

        @Override
        public boolean moveToNext() {
            try {
                return super.moveToNext();
            } catch (android.database.SQLException e) {
                throw translate(e);
            }
        }
    }
}
