package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Unlike EventSurveyProvider, changes here notify only this provider's own URIs.
 */
public final class MeetingSurveyProvider extends AbstractProvider {

  public static String AUTHORITY = "com.ornac.gd.events.MeetingSurveyProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/meetings_surveys/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId
        + "/meetings_surveys");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "meetings_surveys";
  }
}
