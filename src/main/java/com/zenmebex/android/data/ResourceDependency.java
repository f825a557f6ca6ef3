/*
 * Fetches one API resource of a gathering and replaces the gathering's stored rows with it. load
 * starts a background thread that runs fetch, which reads the response as JSON, and then store.
 * store parses each array element with the mapping's record class through GSON, groups the rows
 * and any associated records by class, and deletes and bulk-inserts each group at the mapping's
 * content URI. The broadcast is sent only after store returns; any IOException or RuntimeException
 * is logged instead, with no broadcast.
 */
package com.zenmebex.android.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmebex.android.GDApplication;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.IJsonRecord;
import com.zenmebex.android.util.Log;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * A resource of a gathering on the API, and the mapping that stores its records.
 */
public class ResourceDependency {
  public static final String FINISHED_LOADING_RESOURCE = "ResourceDependency.FINISHED_LOADING_RESOURCE";
  /**
   * Also used by Features; the naming policy maps a Java field such as locationName to the JSON
   * key "location_name".
   */
  public static final Gson GSON = new GsonBuilder()
      .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
      .create();

  private final String name;
  private final String path;
  private final IMapping mapping;

  public ResourceDependency(String name, String path, IMapping mapping) {
    this.name = name;
    this.path = path;
    this.mapping = mapping;
  }

  public URI getUri() {
    return URI.create(path);
  }

  /**
   * Loads the resource in the background: its records replace the stored ones, then
   * FINISHED_LOADING_RESOURCE is broadcast with the resource's name as type.
   */
  public void load(Context context, Gathering gathering) {
    // fetch casts this context to GDApplication; a failed cast throws a RuntimeException, which is
    // caught and logged.
    Context appContext = context.getApplicationContext();
    new Thread(() -> {
      try {
        store(appContext, gathering, fetch((GDApplication) appContext));
        LocalBroadcastManager.getInstance(appContext)
            .sendBroadcast(new Intent(FINISHED_LOADING_RESOURCE).setType(name));
      } catch (IOException | RuntimeException e) {
        Log.printStackTrace(e);
      }
    }).start();
  }

  private JsonElement fetch(GDApplication application) throws IOException {
    try (Response response = application.getAPIEndpoint().get(getUri())) {
      // Any status outside 200-299 becomes an IOException naming the resource and the code, so
      // nothing is stored or broadcast.
      if (!response.isSuccessful()) {
        throw new IOException("Loading " + name + ": HTTP " + response.code());
      }
      return JsonParser.parseString(response.body().string());
    }
  }

  private void store(Context context, Gathering gathering, JsonElement json) {
    Map<Class<? extends IJsonRecord>, List<ContentValues>> values = new LinkedHashMap<>();
    // The body must be a JSON array; any other JSON makes getAsJsonArray throw
    // IllegalStateException.
    for (JsonElement element : json.getAsJsonArray()) {
      IJsonRecord record = GSON.fromJson(element, mapping.getRecordClass());
      add(values, mapping.getRecordClass(), record, context, gathering);
      Map<Class<? extends IJsonRecord>, List<IJsonRecord>> associated = record.getAssociatedRecords();
      if (associated != null) {
        for (Map.Entry<Class<? extends IJsonRecord>, List<IJsonRecord>> entry : associated.entrySet()) {
          for (IJsonRecord associatedRecord : entry.getValue()) {
            add(values, entry.getKey(), associatedRecord, context, gathering);
          }
        }
      }
    }
    // An empty array adds no rows, so the main class gets an empty list here and its old rows are
    // still deleted. Example: two social objects carrying three media objects give a list of two,
    // then a list of three, in that insertion order.
    values.putIfAbsent(mapping.getRecordClass(), new ArrayList<>());
    ContentResolver resolver = context.getContentResolver();
    for (Map.Entry<Class<? extends IJsonRecord>, List<ContentValues>> entry : values.entrySet()) {
      Uri uri = mapping.getContentUri(entry.getKey(), gathering);
      resolver.delete(uri, null, null);
      resolver.bulkInsert(uri, entry.getValue().toArray(new ContentValues[0]));
    }
  }

  private void add(Map<Class<? extends IJsonRecord>, List<ContentValues>> values, Class<? extends IJsonRecord> recordClass,
                   IJsonRecord record, Context context, Gathering gathering) {
    // Creates the list the first time a record class is seen, so the map's order follows first
    // appearance.
    List<ContentValues> list = values.get(recordClass);
    if (list == null) {
      list = new ArrayList<>();
      values.put(recordClass, list);
    }
    list.add(record.toContentValues(context.getResources(), gathering));
  }
}
