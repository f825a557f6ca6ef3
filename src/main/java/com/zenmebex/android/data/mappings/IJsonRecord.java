package com.zenmebex.android.data.mappings;

import android.content.ContentValues;
import android.content.res.Resources;

import com.zenmebex.android.data.configuration.Gathering;

import java.util.List;
import java.util.Map;

/**
 * A record of the API's JSON, stored as a row.
 */
public interface IJsonRecord {
  ContentValues toContentValues(Resources resources, Gathering gathering);

  /**
   * The records that come with this one, by record class; null when none.
   */
  Map<Class<? extends IJsonRecord>, List<IJsonRecord>> getAssociatedRecords();
}
