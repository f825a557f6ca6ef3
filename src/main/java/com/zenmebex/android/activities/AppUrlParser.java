/*
 * Maps a deep-link URI to the activity that should open it, plus a Bundle of values taken from the
 * path. ActivityUriMatcher is a static tree built once from path templates. Each template segment
 * is literal, a numeric capture marked '#', any text marked '*', or a feature name marked ':'.
 * match walks the URI's path segments down the tree, takes the first child that accepts each
 * segment, and stores captured numbers and feature data in the bundle. getIntent turns the result
 * into an explicit Intent and falls back to MainActivity.
 */
package com.zenmebex.android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.zenmebex.android.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AppUrlParser {
  private Context context;
  private Uri url;
  /**
   * A single shared tree filled by the static block below; every parser instance matches against
   * it.
   */
  public static ActivityUriMatcher URI_MATCHER  = new ActivityUriMatcher();
  static {
    // Java's split drops trailing empty strings, so a template with a trailing slash yields the
    // same segments as one without. List and detail templates share every node up to their feature
    // segment.
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:attendees/", AttendeeListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:attendees/#attendee_id", AttendeeActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:calendar/", CalendarActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:contacts/", ContactListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:events/", EventListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:events/#event_id", EventActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:exhibitors", ExhibitorListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:exhibitors/#exhibitor_id", ExhibitorActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:home/", HomeActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:infos", InfoListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:infos/#info_id", InfoActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:gaming/", LeaderboardActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:links/", LinkListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:maps/", MapListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:maps/#map_id", MapActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:members/", MemberListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:members/#member_id", MemberActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:messages/", MessageListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:messages/#message_id", MessageActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:my_credits/", MyCreditsListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:news_stories", NewsStoryListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:news_stories/#news_story_id", NewsStoryActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:photos", PhotoListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:photos/#photo_id", PhotoActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:polls/", PollListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:posters/", PosterListActivity.class);
    // Poster details open EventActivity, and the number is stored under the same event_id key as
    // on the events route.
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:posters/#event_id", EventActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:posts", PostListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:posts/#post_id", PostActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:qr/", QrActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:schedule/", ScheduledEventListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:activity_feed/", SocialListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:speakers/", SpeakerListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:speakers/#speaker_id", SpeakerActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:surveys/", SurveyListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:surveys/#survey_id", SurveyActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:tasks/", TaskListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:tasks/#task_id", TaskActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:videos", VideoListActivity.class);
    URI_MATCHER.addPath("/apps/#app_id/gatherings/#gathering_id/:videos/#video_id", VideoActivity.class);
  }
  /**
   * Tree of path segments mapped to activity classes
   */
  public static class ActivityUriMatcher {
    /**
     * The first character of a template segment selects its type.
     */
    private final static int EXACT = 0;
    private final static int NUMBER = 1;
    private final static int TEXT = 2;
    private final static int FEATURE = 3;

    /**
     * The root keeps -1 and a null segment; only nodes created in addPath get a type.
     */
    private int matchType = -1;
    private ArrayList<ActivityUriMatcher> children = new ArrayList<ActivityUriMatcher>();
    /**
     * Null on nodes that end no template, so match can return a pair whose activity is null.
     */
    private Class<? extends Activity> activity;
    private String segment = null;

    private ActivityUriMatcher() {}

    public void addPath(String path, Class<? extends Activity> activity) {
      //Ignore first character in path
      path = path.substring(1);
      String[] split = path.split("/");
      ActivityUriMatcher current = this;
      for (String segment : split) {
        ActivityUriMatcher child = null;
        for (ActivityUriMatcher test : current.children) {
          // Nodes are shared by comparing the raw template text, prefix included, so "#event_id"
          // and "#id" would become separate siblings.
          if (segment.equals(test.segment)) {
            child = test;
            break;
          }
        }
        if (child == null ) {
          child = new ActivityUriMatcher();
          child.segment = segment;
          if (segment.charAt(0) == '#') {
            child.matchType = NUMBER;
          } else if (segment.charAt(0) == '*') {
            child.matchType = TEXT;
          } else if (segment.charAt(0) == ':') {
            child.matchType = FEATURE;
          } else {
            child.matchType = EXACT;
          }
          current.children.add(child);
        }
        current = child;
      }
      // Adding the same path again replaces the activity on its final node.
      current.activity = activity;
    }

    //TODO! This will only handle the lowest common denomenator matches but if more specific matches fail further backtracking is not done.
    public Pair<Class<? extends Activity>, Bundle> match(Uri uri) {
      // Children are tried in insertion order, and the first one that accepts a segment is taken.
      // A NUMBER child therefore wins over a later EXACT sibling for digit segments.
      Bundle bundle = new Bundle();
      List<String> path = uri.getPathSegments();
      ActivityUriMatcher current = this;
      for (String segment : path) {
        ActivityUriMatcher match = null;
        for (ActivityUriMatcher child : current.children) {
          switch(child.matchType) {
            case NUMBER:
              if (!nonNumericalString(segment)) {
                // The key is the template name without '#', e.g. "#gathering_id" stores under
                // gathering_id. A digit string too large for a long makes Long.valueOf throw
                // NumberFormatException.
                bundle.putLong(child.segment.substring(1), Long.valueOf(segment));
                match = child;
              }
              break;
            case EXACT:
              if (child.segment.equals(segment)) {
                match = child;
              }
              break;
            case TEXT:
              match = child;
              break;
            case FEATURE:
              // Worked example: "speakers-42" splits into "speakers" and "42", giving feature_type
              // speakers and feature_id 42. "speakers" alone or "speakers-x" leaves feature_id at
              // 0, and parts after the second are ignored.
              List<String> featureSegments = Arrays.asList(segment.split("-"));
              String feature = featureSegments.get(0);
              if (feature.equals(child.segment.substring(1))) {
                bundle.putLong("feature_id", 0L);
                bundle.putString("feature_type", feature);
                if (featureSegments.size() > 1) {
                  String featureId = featureSegments.get(1);
                  if (!nonNumericalString(featureId)) {
                    bundle.putLong("feature_id", Long.valueOf(featureId));
                  }
                }
                match = child;
              }
              break;
          }
          // Reassigned for every child tried, so it ends as null when no child accepts the
          // segment, which makes match return null.
          current = match;
          if (current != null) {
            break;
          }
        }
        if (current == null) {
          return null;
        }
      }
      // For a URI with no path segments, this returns the root's null activity and an empty
      // bundle.
      return Pair.create(current.activity, bundle);
    }

    /**
     * Returns true if any character lies outside '0' to '9'; an empty string returns false.
     */
    private boolean nonNumericalString(String string) {
      for (char test : string.toCharArray()) {
        if (test < '0' || test > '9') {
          return true;
        }
      }
      return false;
    }
  }

  public AppUrlParser(Context context, Uri url) {
    this.context = context;
    this.url = url;
  }

  /**
   * Example: /apps/3/gatherings/7/speakers-12/ opens SpeakerListActivity with app_id 3,
   * gathering_id 7, feature_type speakers and feature_id 12. A null pair or a null activity opens
   * MainActivity with no extras.
   */
  public Intent getIntent() {
    Intent intent = new Intent();
    Class<? extends Activity> activity;
    Pair<Class<? extends Activity>, Bundle> pair = URI_MATCHER.match(url);
    if (pair != null && pair.first != null) {
      activity = pair.first;
      intent.putExtras(pair.second);
    } else {
      activity = MainActivity.class;
    }
    intent.setClass(context, activity);
    return intent;
  }
}
