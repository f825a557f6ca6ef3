/*
 * Content provider for the per-gathering social_objects table. It has the same shape as the media
 * object provider: collection (1) and single-row (2) URIs, replace-based single inserts, and a
 * transactional bulk replace. Its Columns interface supplies projection fragments that expose a
 * liked column derived from the likes table.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.SocialObjectProvider";

  public interface Columns extends BaseColumns {
    /**
     * This correlated subquery yields the object's _id when a like exists with the same entity id
     * and kind and a null removed_at, and NULL otherwise. LIMIT 1 makes duplicate likes harmless.
     * It only works in a query whose FROM includes social_objects.
     */
    String LIKED =
      "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND likes.entity_id = social_objects._id AND likes.kind = social_objects.kind LIMIT 1) AS liked";
    /**
     * Provides the same liked column without touching the likes table. The value is 0 rather than
     * NULL, so readers of liked must treat both 0 and NULL as not liked.
     */
    String NOT_LIKED = "0 AS liked";
  }

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId
        + "/social_objects");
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
    // As with single inserts elsewhere, a non-positive id returns null and skips the change
    // notification.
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
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, getPrimaryTableName());
        // The batch is all-or-nothing in one transaction, ended in finally. The returned count is
        // the array length, and the results of replace are not checked.
        db.beginTransaction();
        try {
          for (ContentValues values : valuesArray) {
            insertHelper.replace(values);
          }
          db.setTransactionSuccessful();
          return valuesArray.length;
        } finally {
          db.endTransaction();
          insertHelper.close();
        }
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  @Override
  String getPrimaryTableName() {
    return "social_objects";
  }
}
