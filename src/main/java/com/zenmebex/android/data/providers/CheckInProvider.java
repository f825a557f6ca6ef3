package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

/**
 * Serves the check_ins table of each gathering's database through the shared provider logic.
 */
public class CheckInProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.CheckInProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    // Type 1 is a gathering's whole table, and type 2 is one row, whose id is read by
    // ContentUris.parseId in where.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/check_ins", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/check_ins/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/check_ins");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // Appends the row id, for example .../gatherings/5/check_ins/12, which the matcher reads as
    // type 2.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "check_ins";
  }
}
