/*
 * Content provider for the per-gathering likes table, with collection (1) and single-row (2) URIs.
 * Inserts are done as SQLite replaces, and deletes are narrowed by a condition from
 * AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

public class LikeProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.LikeProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  long insert(int type, Uri uri, ContentValues values) {
    switch(type) {
      case 1:
        // replace removes any existing row that clashes on a unique or primary key and then
        // inserts, instead of failing. Only the collection URI accepts inserts, and the result is
        // the new row id, or -1 on error.
        return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The caller's selection is combined with addDirtyAtCondition before the base delete runs; the
    // exact condition is defined in AbstractProvider.
    return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
  }

  @Override
  String getPrimaryTableName() {
    return "likes";
  }
}
