/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), which cannot be had here: the error type
 * that android.database.sqlite.SQLiteDatabaseCorruptException is turned into.
 */
package net.sqlcipher.database;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException() {
        super();
    }

    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }
}
