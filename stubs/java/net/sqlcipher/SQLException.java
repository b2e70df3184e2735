/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), which cannot be had here. This is its base
 * SQL error type: the stand-in's database calls turn Android's android.database.SQLException into
 * this type (and its subclasses), because the app catches only the net.sqlcipher types.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException() {
        super();
    }

    public SQLException(String message) {
        super(message);
    }
}
