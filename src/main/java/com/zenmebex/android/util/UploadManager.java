/*
 * Uploads pending check-ins. scheduleUpload starts a background thread, which queries the active
 * gathering's check-ins whose dirty_at is set. It posts each row as JSON to the check_ins resource
 * URI and clears dirty_at when the response is successful. Rows that fail stay dirty and are sent
 * again by a later upload.
 */
package com.zenmebex.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenmebex.android.GDApplication;
import com.zenmebex.android.api.JsonRequestBody;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.CheckInProvider;

import java.io.IOException;

import okhttp3.Response;

/**
 * Sends the check-ins that are not uploaded yet (dirty_at set) to the gathering's "check_ins" resource.
 */
public class UploadManager {

    /**
     * Uploads in the background; each check-in the server accepts has its dirty_at cleared.
     */
    public static void scheduleUpload(Context context) {
        GDApplication application = (GDApplication) context.getApplicationContext();
        // Network work runs off the calling thread. The thread holds the application, not the
        // context that was passed in.
        new Thread(() -> upload(application)).start();
    }

    /**
     * Synchronized on the class, so overlapping uploads run one after another. The second one
     * re-queries and finds only the rows that are still dirty.
     */
    private static synchronized void upload(GDApplication application) {
        Gathering gathering = application.getActiveGathering();
        ResourceDependency resource = gathering.getConfiguration().getResourceDependency("check_ins");
        ContentResolver resolver = application.getContentResolver();
        Uri uri = CheckInProvider.getContentUri(gathering.getId());
        String[] projection = {"_id", "attendee_id", "kind", "resource_id", "checked_in_at"};
        try (Cursor cursor = resolver.query(uri, projection, "dirty_at IS NOT NULL", null, null)) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                ContentValues values = new ContentValues();
                // Column 0 (_id) only addresses the row, so the body starts at column 1. Integer
                // columns are sent as numbers and all other columns as strings.
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        values.put(cursor.getColumnName(i), cursor.getLong(i));
                    } else {
                        values.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                try (Response response = application.getAPIEndpoint().post(resource.getUri(), JsonRequestBody.create(values))) {
                    // Any non-2xx reply leaves dirty_at set, so the row is retried later.
                    if (response.isSuccessful()) {
                        ContentValues clean = new ContentValues();
                        clean.putNull("dirty_at");
                        resolver.update(CheckInProvider.getContentUri(gathering.getId(), id), clean, null, null);
                    }
                } catch (IOException e) {
                    Log.printStackTrace(e);
                }
            }
        }
    }
}
