// Stand-in for SQLCipher's DatabaseUtils (see database/SQLiteDatabase): InsertHelper delegates to the database.
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
    public static class InsertHelper {
        private final SQLiteDatabase db;
        private final String table;

        public InsertHelper(SQLiteDatabase db, String table) {
            this.db = db;
            this.table = table;
        }

        public long replace(ContentValues values) {
            return db.replace(table, null, values);
        }

        /**
         * Empty in this stub, whereas SQLCipher's close frees the helper's compiled statements.
         */
        public void close() {
        }
    }
}
