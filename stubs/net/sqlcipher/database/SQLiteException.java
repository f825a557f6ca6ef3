// Stand-in for SQLCipher's SQLiteException (see SQLiteDatabase in this folder).
package net.sqlcipher.database;

/**
 * No message constructor here, unlike SQLCipher's.
 */
public class SQLiteException extends android.database.SQLException {
}
