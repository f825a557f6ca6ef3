/*
 * Content provider for the per-gathering media_objects table in an SQLCipher database, with
 * collection (1) and single-row (2) URIs. Both single inserts and bulk inserts replace rows that
 * clash on a key instead of failing, so inserting an existing object again overwrites it.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.MediaObjectProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    UriMatcher matcher = getUriMatcher();
    int match = matcher.match(uri);
    // replace is the AbstractProvider helper keyed by match code. A non-positive id means nothing
    // was written, so null is returned and no change is announced.
    long id = replace(match, uri, values);
    if (id > 0) {
      return notifyInserted(match, uri, id);
    }
    return null;
  }

  @Override
  int bulkInsert(int type, Uri uri, ContentValues[] valuesArray) {
    switch (type) {
      case 1:
        SQLiteDatabase db = getDatabase(getGatheringId(uri));
        // InsertHelper compiles the replace statement once for the table and reuses it for each
        // row of the batch.
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
        // One transaction wraps the whole batch. If any replace throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every row.
        db.beginTransaction();
        try {
          for (ContentValues values : valuesArray) {
            insertHelper.replace(values);
          }
          db.setTransactionSuccessful();
          // The count is the array length; the per-row results of replace are not checked.
          return valuesArray.length;
        } finally {
          // The finally block ends the transaction and closes the helper even on failure. An empty
          // array commits an empty transaction and returns 0.
          db.endTransaction();
          insertHelper.close();
        }
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  @Override
  String getPrimaryTableName() {
    return "media_objects";
  }
}
