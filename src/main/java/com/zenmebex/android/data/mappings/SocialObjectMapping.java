/*
 * Maps social objects to rows, with their nested media objects as associated records stored in a
 * second provider. store reads each Record, stores its own row, then calls getAssociatedRecords.
 * That call stamps each media object with the parent's id, so both tables can be joined.
 * getContentUri picks the target table by record class, and that is how the two groups of rows
 * reach different providers.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.content.res.Resources;
import android.net.Uri;

import com.zenmebex.android.data.IMapping;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.MediaObjectProvider;
import com.zenmebex.android.data.providers.SocialObjectProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Social objects (comments, photos, posts) with their media objects as associated records.
 */
public class SocialObjectMapping implements IMapping {

  @Override
  public Class<? extends IJsonRecord> getRecordClass() {
    return Record.class;
  }

  @Override
  public Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering) {
    // Compared by exact class; any class other than MediaObjectRecord goes to the social-object
    // table.
    if (recordClass == MediaObjectRecord.class) {
      return MediaObjectProvider.getContentUri(gathering.getId());
    }
    return SocialObjectProvider.getContentUri(gathering.getId());
  }

  public static class Record implements IJsonRecord {
    long id;
    String kind;
    String body;
    String authorName;
    String createdAt;
    String removedAt;
    /**
     * Filled from "media_objects"; null when the key is absent, which means no associated records.
     */
    List<MediaObjectRecord> mediaObjects;

    @Override
    public ContentValues toContentValues(Resources resources, Gathering gathering) {
      ContentValues values = new ContentValues();
      values.put("_id", id);
      values.put("kind", kind);
      values.put("body", body);
      values.put("author_name", authorName);
      values.put("created_at", createdAt);
      values.put("removed_at", removedAt);
      return values;
    }

    @Override
    public Map<Class<? extends IJsonRecord>, List<IJsonRecord>> getAssociatedRecords() {
      if (mediaObjects == null) {
        return null;
      }
      for (MediaObjectRecord mediaObject : mediaObjects) {
        // Overwrites any parent id read from JSON. This must happen before each media object's
        // toContentValues is called, which store does. Example: object 42 with media 1 and 2 gives
        // rows (1, 42) and (2, 42).
        mediaObject.socialObjectId = id;
      }
      // Copied into a new list because a List<MediaObjectRecord> cannot be returned as a
      // List<IJsonRecord>.
      return Collections.singletonMap(MediaObjectRecord.class, new ArrayList<>(mediaObjects));
    }
  }

  public static class MediaObjectRecord implements IJsonRecord {
    long id;
    /**
     * Set by the parent Record, not by Gson's reading of the media object.
     */
    long socialObjectId;
    String url;

    @Override
    public ContentValues toContentValues(Resources resources, Gathering gathering) {
      ContentValues values = new ContentValues();
      values.put("_id", id);
      values.put("social_object_id", socialObjectId);
      values.put("url", url);
      return values;
    }

    @Override
    public Map<Class<? extends IJsonRecord>, List<IJsonRecord>> getAssociatedRecords() {
      return null;
    }
  }
}
