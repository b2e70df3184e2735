/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), which cannot be had here: the error type
 * that android.database.sqlite.SQLiteException is turned into.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException() {
        super();
    }

    public SQLiteException(String message) {
        super(message);
    }
}
