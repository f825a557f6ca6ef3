package com.zenmebex.android.data;

import android.net.Uri;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.IJsonRecord;

/**
 * How the records of a resource are read from the API's JSON and where they are stored.
 */
public interface IMapping {
  Class<? extends IJsonRecord> getRecordClass();

  Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering);
}
