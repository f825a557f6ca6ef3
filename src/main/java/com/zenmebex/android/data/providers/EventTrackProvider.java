/*
 * Content provider for the per-gathering events_tracks table. Only the collection URI
 * gatherings/<id>/events_tracks is registered, with match code 1; there is no single-row path.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventTrackProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.EventTrackProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_tracks", 1);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId
        + "/events_tracks");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int type, Uri uri) {
    super.notifyChange(type, uri);
    // The gathering id is taken from the changed URI, so the extra notification goes to that same
    // gathering's EventProvider URI.
    getContentResolver().notifyChange(EventProvider.getContentUri(getGatheringId(uri)), null);
  }

  @Override
  String getPrimaryTableName() {
    return "events_tracks";
  }
}
