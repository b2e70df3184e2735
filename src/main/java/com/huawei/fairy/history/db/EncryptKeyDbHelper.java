/*
 * SQLCipher open helper for the encrypted key store, whose one table holds backupKey/backupValue
 * text pairs under an autoincrement id. KeyDbManager opens it with a passphrase and copies the
 * rows of the plain key database into it.
 */
package com.huawei.fairy.history.db;

import android.content.Context;
import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class EncryptKeyDbHelper extends SQLiteOpenHelper {
    static final String TABLE_NAME = "encrypt_key_table";

    private static final String DB_NAME = "encrypt_key_db.db";

    private static final int DB_VERSION = 1;

    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
        + BaseColumns._ID + " integer primary key autoincrement,"
        + "backupKey" + " text,"
        + "backupValue" + " text"
        + ")";

    EncryptKeyDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    private EncryptKeyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // The native SQLCipher libraries load here, right after the super call, so a later
        // getWritableDatabase(password) on this helper can find them.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int i, int i1) {
    }
}
