/*
 * Builds the attendee rows' content URIs and tells AbstractProvider how to match them and which
 * table holds them. "gatherings/{n}/attendees" matches code 1, and a trailing numeric row id
 * matches code 2.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class AttendeeProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.AttendeeProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/attendees/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/attendees");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // Appends the row id to the gathering's list URI; gathering 7, attendee 42 gives
    // ".../gatherings/7/attendees/42", which matches code 2.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "attendees";
  }
}
