package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.commoblib.util.LogUtil;
import com.huawei.fairy.history.utils.DateUtil;

import java.security.SecureRandom;

/**
 * Keeps the key of the history database in the key store of KeyDbManager. The key is made once,
 * at random, on the first start of an install; every later start reads the same bytes back.
 */
public class KeyManager {
    private static final String TAG = "KeyManager";

    private static final String TABLE_KEY = "backupKey";
    private static final String TABLE_VALUE = "backupValue";

    /**
     * Row name of the history database key in the key store.
     */
    private static final String SECURITY_KEY_NAME = "hw_fairy_db_security_key";

    private static final int SECURITY_KEY_LENGTH = 32;

    private static KeyDbManager sKeyDbManager;

    private KeyManager() {
    }

    /**
     * The key of the history database: the stored one, or a new one that is stored first.
     *
     * @param context context
     * @return key bytes
     */
    public static synchronized byte[] getSecurityKey(Context context) {
        sKeyDbManager = KeyDbManager.getInstance(context);
        byte[] key = readKey();
        if (key == null) {
            key = new byte[SECURITY_KEY_LENGTH];
            new SecureRandom().nextBytes(key);
            ContentValues values = new ContentValues();
            values.put(TABLE_KEY, SECURITY_KEY_NAME);
            values.put(TABLE_VALUE, DateUtil.byteToHex(key));
            sKeyDbManager.insertStorageData(values);
            LogUtil.i(TAG, "getSecurityKey() new key stored");
        }
        return key;
    }

    /**
     * Closes the key store once the key has been read.
     */
    public static synchronized void closeDb() {
        if (sKeyDbManager != null) {
            sKeyDbManager.closeDb();
        }
    }

    private static byte[] readKey() {
        Cursor cursor = sKeyDbManager.queryStorageData(new String[]{SECURITY_KEY_NAME});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return fromHex(cursor.getString(cursor.getColumnIndex(TABLE_VALUE)));
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
