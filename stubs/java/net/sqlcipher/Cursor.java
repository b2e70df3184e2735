/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), which cannot be had here. The cursors of the
 * stand-in database are Android cursors under this name, so they can be handed to code that takes
 * android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
