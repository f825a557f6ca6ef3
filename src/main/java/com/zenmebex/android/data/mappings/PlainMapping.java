/*
 * Maps resources whose JSON keys are used directly as column names in one table per gathering. A
 * Record is a map from each top-level JSON key to its value. toContentValues turns each entry into
 * a column, renaming "id" to "_id". getContentUri puts the authority and table into the
 * gathering-scoped URI form that TermProvider's matcher accepts as type 1.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.content.res.Resources;
import android.net.Uri;

import com.zenmebex.android.data.IMapping;
import com.zenmebex.android.data.configuration.Gathering;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping of a table whose columns are its records' JSON fields ("id" is stored as "_id").
 */
public class PlainMapping implements IMapping {
  private final String authority;
  private final String table;

  public PlainMapping(String authority, String table) {
    this.authority = authority;
    this.table = table;
  }

  @Override
  public Class<? extends IJsonRecord> getRecordClass() {
    return Record.class;
  }

  @Override
  public Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering) {
    return Uri.parse("content://" + authority + "/gatherings/" + gathering.getId() + "/" + table);
  }

  /**
   * Because it is a map, Gson keeps every top-level key, so an unexpected key becomes a column the
   * table must have.
   */
  public static class Record extends HashMap<String, JsonElement> implements IJsonRecord {

    @Override
    public ContentValues toContentValues(Resources resources, Gathering gathering) {
      ContentValues values = new ContentValues();
      for (Map.Entry<String, JsonElement> entry : entrySet()) {
        String column = entry.getKey().equals("id") ? "_id" : entry.getKey();
        JsonElement value = entry.getValue();
        if (value.isJsonNull()) {
          values.putNull(column);
        } else if (value.isJsonPrimitive() && ((JsonPrimitive) value).isBoolean()) {
          values.put(column, value.getAsBoolean());
        } else if (value.isJsonPrimitive()) {
          // Numbers and strings are stored as text: {"id": 7} gives _id = "7".
          values.put(column, value.getAsString());
        } else {
          // Objects and arrays are stored as their JSON text: ["x","y"] becomes the string
          // ["x","y"].
          values.put(column, value.toString());
        }
      }
      return values;
    }

    @Override
    public Map<Class<? extends IJsonRecord>, List<IJsonRecord>> getAssociatedRecords() {
      return null;
    }
  }
}
