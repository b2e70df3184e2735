/*
 * Platform SQLite open helper for the older, unencrypted key database key_db.db, whose one table
 * has the same backupKey/backupValue schema as the encrypted store. KeyDbManager uses it only to
 * read the rows that remain there while moving them into the encrypted database.
 */
package com.huawei.fairy.history.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * key's db helper class
 *
 */

public class KeyDbHelper extends SQLiteOpenHelper {
    /**
     * table name
     */
    static final String TABLE_NAME = "key_table";

    /**
     * db name
     */
    static final String DB_NAME = "key_db.db";

    /**
     * db version
     */
    private static final int DB_VERSION = 1;

    /**
     * create table sql
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
        + BaseColumns._ID + " integer primary key autoincrement,"
        + "backupKey" + " text,"
        + "backupValue" + " text"
        + ")";

    /**
     * Always opens key_db.db at version 1 with the default cursor factory.
     */
    KeyDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    private KeyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int i, int i1) {
        // 升级数据库版本的时候使用
    }
}
