/*
 * Base of content providers that each serve one table, with each gathering's data in its own
 * encrypted SQLCipher database file. A database is opened lazily on the first use of its
 * gathering, is keyed with a random key kept in preferences, runs the schema asset, and stays
 * cached in this provider instance. Each public call matches the URI to type 1 (table) or type 2
 * (one row), takes the gathering id from the path, and runs on the subclass's primary table.
 * Changes are notified on the URI that was used.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zenmebex.android.GDApplication;
import com.zenmebex.android.util.PreferencesHelper;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * A provider of one table of the gatherings' databases (one database a gathering, schema in assets/schema.sql).
 * URI types: 1 = the table, 2 = one row by id.
 */
public abstract class AbstractProvider extends ContentProvider {
  /**
   * Cached per provider instance, keyed by gathering id; only read or written inside the
   * synchronized getDatabase.
   */
  private final Map<Long, SQLiteDatabase> databases = new HashMap<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  abstract UriMatcher getUriMatcher();

  abstract String getPrimaryTableName();

  /**
   * Synchronized so that concurrent calls for a new gathering open its file only once.
   */
  synchronized SQLiteDatabase getDatabase(long gatheringId) {
    SQLiteDatabase db = databases.get(gatheringId);
    if (db == null) {
      db = SQLiteDatabase.openOrCreateDatabase(getContext().getDatabasePath("gathering_" + gatheringId + ".db"), getDatabaseKey(), null);
      // Runs on every first open in a process, including existing files, so each statement must be
      // re-runnable. Splitting on ";" also means no statement may contain a semicolon of its own.
      for (String statement : readSchema().split(";")) {
        if (!statement.trim().isEmpty()) {
          db.execSQL(statement);
        }
      }
      databases.put(gatheringId, db);
    }
    return db;
  }

  /**
   * Created once and saved with commit. Every gathering's file is opened with this key, so it must
   * stay unchanged while those files exist.
   */
  private String getDatabaseKey() {
    PreferencesHelper preferences = ((GDApplication) getContext().getApplicationContext()).getPreferences();
    String key = preferences.getString("database_key", null);
    if (key == null) {
      key = UUID.randomUUID().toString();
      preferences.put("database_key", key);
      preferences.commit();
    }
    return key;
  }

  private String readSchema() {
    try (InputStream in = getContext().getAssets().open("schema.sql"); Scanner scanner = new Scanner(in, "UTF-8")) {
      // The "\A" delimiter makes the whole stream one token; an empty file makes next throw
      // NoSuchElementException.
      return scanner.useDelimiter("\\A").next();
    } catch (IOException e) {
      throw new IllegalStateException("schema.sql cannot be read", e);
    }
  }

  long getGatheringId(Uri uri) {
    // Example: gatherings/5/terms has segments gatherings, 5, terms, so the id is 5. A non-number
    // throws NumberFormatException.
    return Long.parseLong(uri.getPathSegments().get(1));
  }

  private int match(Uri uri) {
    int type = getUriMatcher().match(uri);
    // Rejects NO_MATCH (-1) with IllegalArgumentException.
    if (type < 1) {
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    return type;
  }

  private String where(int type, Uri uri, String selection) {
    // Example: selection "name = ?" on .../terms/9 gives "(name = ?) AND (_id = 9)"; with no
    // selection, only "_id = 9" is used.
    return type == 2 ? DatabaseUtils.concatenateWhere(selection, "_id = " + ContentUris.parseId(uri)) : selection;
  }

  String addDirtyAtCondition(String selection) {
    // Narrows a selection to rows whose dirty_at is null.
    return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
  }

  ContentResolver getContentResolver() {
    return getContext().getContentResolver();
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    int type = match(uri);
    Cursor cursor = getDatabase(getGatheringId(uri)).query(getPrimaryTableName(), projection, where(type, uri, selection), selectionArgs, null, null, sortOrder);
    // Lets a CursorLoader's cursor reload when a change is notified for this URI.
    cursor.setNotificationUri(getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int type = match(uri);
    long id = insert(type, uri, values);
    // SQLiteDatabase.insert returns -1 on failure, which yields null and no notification.
    if (id > 0) {
      return notifyInserted(type, uri, id);
    }
    return null;
  }

  long insert(int type, Uri uri, ContentValues values) {
    switch (type) {
      case 1:
        return getDatabase(getGatheringId(uri)).insert(getPrimaryTableName(), null, values);
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  /**
   * Like insert, except that a row with a conflicting key is replaced.
   */
  long replace(int type, Uri uri, ContentValues values) {
    switch (type) {
      case 1:
        return getDatabase(getGatheringId(uri)).replace(getPrimaryTableName(), null, values);
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  Uri notifyInserted(int type, Uri uri, long id) {
    notifyChange(type, uri);
    return ContentUris.withAppendedId(uri, id);
  }

  void notifyChange(int type, Uri uri) {
    getContentResolver().notifyChange(uri, null);
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
    int type = match(uri);
    int count = bulkInsert(type, uri, valuesArray);
    notifyChange(type, uri);
    return count;
  }

  /**
   * All rows go in one transaction with no per-row notification; an exception from any row rolls
   * back every row. Only inserts that return a positive id are counted.
   */
  int bulkInsert(int type, Uri uri, ContentValues[] valuesArray) {
    SQLiteDatabase db = getDatabase(getGatheringId(uri));
    db.beginTransaction();
    try {
      int count = 0;
      for (ContentValues values : valuesArray) {
        if (insert(type, uri, values) > 0) {
          count++;
        }
      }
      db.setTransactionSuccessful();
      return count;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int type = match(uri);
    // A type 2 URI limits the update to its row id through where.
    int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values, where(type, uri, selection), selectionArgs);
    if (count > 0) {
      notifyChange(type, uri);
    }
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int type = match(uri);
    int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(), where(type, uri, selection), selectionArgs);
    if (count > 0) {
      notifyChange(type, uri);
    }
    return count;
  }
}
