/*
 * Maps event JSON to rows of the gathering's event table, with no associated records. Gson fills
 * the record's fields from snake_case keys, so startsAt comes from "starts_at". toContentValues
 * copies the raw times and adds a day_time column formatted for the gathering.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.content.res.Resources;
import android.net.Uri;

import com.zenmebex.android.data.IMapping;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.EventProvider;
import com.zenmebex.android.util.TimeFormats;

import java.util.List;
import java.util.Map;

public class EventMapping implements IMapping {

  @Override
  public Class<? extends IJsonRecord> getRecordClass() {
    return Record.class;
  }

  @Override
  public Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering) {
    // Ignores recordClass: this mapping only ever produces Record rows.
    return EventProvider.getContentUri(gathering.getId());
  }

  public static class Record implements IJsonRecord {
    long id;
    String name;
    String locationName;
    String startsAt;
    String endsAt;

    @Override
    public ContentValues toContentValues(Resources resources, Gathering gathering) {
      // Built once for each record, from the gathering's time zone and its time and date formats.
      ServerEventDateTimeFormatter formatter =
          new ServerEventDateTimeFormatter(resources, gathering.getTimeZone(), TimeFormats.getFormats(gathering));
      ContentValues values = new ContentValues();
      values.put("_id", id);
      values.put("name", name);
      values.put("location_name", locationName);
      values.put("starts_at", startsAt);
      values.put("ends_at", endsAt);
      // Derived from the two raw strings still in the server's format, so both must be set before
      // this point.
      values.put("day_time", formatter.formatEventDayTime(startsAt, endsAt));
      return values;
    }

    @Override
    public Map<Class<? extends IJsonRecord>, List<IJsonRecord>> getAssociatedRecords() {
      // Null, so store adds only this record's own row.
      return null;
    }
  }
}
