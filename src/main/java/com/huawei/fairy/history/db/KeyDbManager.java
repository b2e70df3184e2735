/*
 * Stores backupKey/backupValue string pairs in the encrypted key database through a lazily created
 * singleton. The constructor opens that database with a passphrase from Util's getKey and then
 * moves any rows left in the plain key_db.db into it. After that, reads and writes use only the
 * encrypted handle, and queries and updates match rows by backupKey through a single ?
 * placeholder.
 */
package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.dg.keyfactory.Util;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * key's db operation util class
 *
 */
public class KeyDbManager extends ContextWrapper {
    private static final String TABLE_KEY = "backupKey";
    private static final String TABLE_VALUE = "backupValue";
    private static final String SELECTION = TABLE_KEY + "=?";
    private static final String TAG = "KeyDbManager";
    /**
     * The argument passed to Util's getKey to obtain the encrypted database passphrase.
     */
    private static final int KEY_PASSWORD = 5;
    /**
     * Built from the application context on the first getInstance call, so no Activity passed in
     * is retained.
     */
    private static KeyDbManager mKeyDBManager;

    private SQLiteDatabase mDatabase;

    private KeyDbManager(Context context) {
        super(context);
        mDatabase = new EncryptKeyDbHelper(context).getWritableDatabase(Util.getInstance().getKey(KEY_PASSWORD));
        sqlite2Cipher(context);
    }

    /**
     * get single instance of KeyDbManager
     * @param context context
     * @return single instance of KeyDbManager
     */
    public static KeyDbManager getInstance(Context context) {
        if (mKeyDBManager == null) {
            mKeyDBManager = new KeyDbManager(context.getApplicationContext());
        }
        return mKeyDBManager;
    }

    /**
     * query list
     */
    public Cursor queryStorageData(final String[] queryArgs) {
        Cursor cursor;
        // A null argument returns every row. Otherwise queryArgs holds one backupKey to match:
        // {"k1"} yields the rows whose backupKey is "k1".
        if (queryArgs == null) {
            cursor = mDatabase.query(EncryptKeyDbHelper.TABLE_NAME, null, null, null, null, null,
                null);
        } else {
            cursor = mDatabase.query(EncryptKeyDbHelper.TABLE_NAME, null, SELECTION, queryArgs,
                null, null, null);
        }
        return cursor;
    }

    /**
     * insert data
     */
    public void insertStorageData(final ContentValues contentValues) {
        if (contentValues == null) {
            LogUtil.e(TAG, "insertStorageData() contentValues is null");
            return;
        }
        mDatabase.insert(EncryptKeyDbHelper.TABLE_NAME, null, contentValues);
    }

    /**
     * update data
     */
    public void updateStorageData(final ContentValues contentValues, final String[] updateArgs) {
        if (contentValues == null) {
            LogUtil.e(TAG, "insertStorageData() contentValues or updateArgs is null");
            return;
        }

        // Rewrites the given columns in every row whose backupKey equals the single value in
        // updateArgs. The match count is discarded.
        mDatabase.update(EncryptKeyDbHelper.TABLE_NAME, contentValues, SELECTION, updateArgs);
    }

    /**
     * close db
     */
    public void closeDb() {
        // Closes the encrypted handle; the singleton keeps its reference to that closed database.
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    /**
     * Runs only when key_db.db exists. In one immediate transaction on the plain database it reads
     * every row and inserts its backupKey and backupValue into the encrypted table, which assigns
     * new ids. An insert returning -1, or an SQLException from either library, marks the copy as
     * failed. The finally block always closes the cursor, commits and closes the plain database
     * before the file is deleted.
     */
    private void sqlite2Cipher(Context context) {
        File dataFolder = context.getDatabasePath(KeyDbHelper.DB_NAME);
        if (dataFolder.exists()) {
            KeyDbHelper keyDbHelper = new KeyDbHelper(context);
            android.database.sqlite.SQLiteDatabase sqLiteDatabase = keyDbHelper.getWritableDatabase();
            sqLiteDatabase.execSQL("BEGIN IMMEDIATE;");
            android.database.Cursor cursor = null;
            boolean isFailed = false;

            try {
                cursor = sqLiteDatabase.query(KeyDbHelper.TABLE_NAME, null, null,
                    null, null, null, null);

                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(TABLE_KEY,
                        cursor.getString(cursor.getColumnIndex(TABLE_KEY)));
                    contentValues.put(TABLE_VALUE,
                        cursor.getString(cursor.getColumnIndex(TABLE_VALUE)));
                    if (mDatabase.insert(EncryptKeyDbHelper.TABLE_NAME, null, contentValues) == -1) {
                        isFailed = true;
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "SQLException!");
                isFailed = true;
            } catch (android.database.SQLException e) {
                LogUtil.e(TAG, "SQLException!");
                isFailed = true;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                sqLiteDatabase.execSQL("COMMIT;");
                sqLiteDatabase.close();
                // keep the plain database when copying into the encrypted one failed
                if (!isFailed) {
                    dataFolder.delete();
                }
            }
        }
    }

}
