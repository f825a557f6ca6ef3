package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

/**
 * Serves the terms table of each gathering's database, filled by a PlainMapping with the table
 * "terms".
 */
public class TermProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.TermProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Has the same shape as the URI that PlainMapping builds, so loaded terms match type 1.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/terms", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/terms/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/terms");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // Appends the row id, for example .../terms/9, which matches type 2 and limits queries to _id
    // = 9.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "terms";
  }
}
