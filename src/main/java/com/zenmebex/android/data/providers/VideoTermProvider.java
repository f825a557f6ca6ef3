/*
 * Content provider for the per-gathering videos_terms table. It registers only the collection URI
 * (code 1) and announces every change on the VideoProvider URI as well.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {
  public static String AUTHORITY = "com.ornac.gd.events.VideoTermProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int type, Uri uri) {
    super.notifyChange(type, uri);
    // getGatheringId reads the gathering from the changed URI, so the VideoProvider notification
    // targets that same gathering's content URI.
    getContentResolver().notifyChange(VideoProvider.getContentUri(getGatheringId(uri)), null);
  }

  @Override
  String getPrimaryTableName() {
    return "videos_terms";
  }
}
