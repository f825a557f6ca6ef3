/*
 * Content provider for the per-gathering tracks table, with collection (1) and single-row (2)
 * URIs. Its Columns interface holds table-qualified column names, which keep references
 * unambiguous when tracks is joined with other tables.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.TrackProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "tracks";
  }

  public interface Columns extends BaseColumns {
    String TRACK_ID = "tracks.track_id";
    /**
     * This redeclaration hides BaseColumns._ID inside this interface, so TrackProvider.Columns._ID
     * is "tracks._id", not "_id".
     */
    String _ID = "tracks._id";
    String COLOR = "tracks.color";
    String NAME = "tracks.name";
    String POSITION = "tracks.position";
  }
}
