/*
 * Tests the content providers through the ContentResolver. Page rows are stored per gathering,
 * with insert, bulk insert, update and delete by id. A repeated like replaces the earlier row, and
 * a dirty like survives a delete of all likes. Social and media inserts replace rows with the same
 * id. Join tables notify their parent table's URI.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import static com.zenmebex.android.TestServer.values;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads one column of every row in _id order and joins the values with commas. An empty result
     * gives "", and an SQL null appears as "null".
     */
    private String rows(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return String.join(",", values);
    }

    @Test
    public void storesRowsPerGathering() {
        Uri pages = PageProvider.getContentUri(1);
        // The returned URI is reparsed so it compares equal to the row URI that getContentUri(1,
        // 2) builds from gathering and id.
        Uri second = Uri.parse(resolver.insert(pages, values("_id", 2, "body", "b")).toString());
        assertEquals(PageProvider.getContentUri(1, 2), second);
        assertEquals(2, resolver.bulkInsert(pages, new ContentValues[]{values("_id", 3, "body", "c"), values("_id", 4, "body", "d")}));
        assertEquals(1, resolver.update(second, values("body", "B"), null, null));
        assertEquals("B", rows(second, "body"));
        assertEquals(1, resolver.delete(PageProvider.getContentUri(1, 3), null, null));
        assertEquals("B,d", rows(pages, "body"));
        // Rows written under gathering 1 are invisible under gathering 2.
        assertEquals("", rows(PageProvider.getContentUri(2), "body"));
        // An unmatched path throws rather than returning an empty cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse("content://" + PageProvider.AUTHORITY + "/nothing"), null, null, null, null));
    }

    @Test
    public void likesReplaceAndSpareDirtyRows() {
        Uri likes = LikeProvider.getContentUri(1);
        resolver.insert(likes, values("entity_id", 5, "kind", "post", "removed_at", "then"));
        // Same entity 5 and kind post as the row above, so this insert replaces it, leaving two
        // likes: the dirty one for 5 and a clean one for 6.
        resolver.insert(likes, values("entity_id", 5, "kind", "post", "dirty_at", "now"));
        resolver.insert(likes, values("entity_id", 6, "kind", "post"));
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 5, "kind", "post"));
        resolver.insert(SocialObjectProvider.getContentUri(1), values("_id", 6, "kind", "photo"));
        // Only social object 5 shows a LIKED value. The like on entity 6 has kind post while
        // object 6 is a photo, so its value is null, blanked by the replace.
        assertEquals("5,", rows(SocialObjectProvider.getContentUri(1), SocialObjectProvider.Columns.LIKED).replace("null", ""));

        // Deleting all likes removes only the clean row for entity 6; the dirty like is kept.
        assertEquals(1, resolver.delete(likes, null, null));
        assertEquals("now", rows(likes, "dirty_at"));
    }

    @Test
    public void socialAndMediaObjectsReplaceTheirId() {
        // For both providers, inserting an existing _id replaces the row, singly or in bulk, so
        // ids 1 and 2 remain once each.
        for (Uri uri : new Uri[]{SocialObjectProvider.getContentUri(1), MediaObjectProvider.getContentUri(1)}) {
            resolver.insert(uri, values("_id", 1));
            resolver.insert(uri, values("_id", 1));
            resolver.bulkInsert(uri, new ContentValues[]{values("_id", 2), values("_id", 1)});
            assertEquals("1,2", rows(uri, "_id"));
        }
    }

    @Test
    public void joinTablesNotifyTheirParent() {
        ShadowContentResolver shadow = shadowOf(resolver);
        resolver.insert(EventTrackProvider.getContentUri(1), values("event_id", 1, "track_id", 2));
        resolver.insert(EventSurveyProvider.getContentUri(1), values("event_id", 1, "survey_id", 2));
        resolver.insert(VideoTermProvider.getContentUri(1), values("video_id", 1, "term_id", 2));
        List<Uri> notified = new ArrayList<>();
        // Collects the URI of every notification the resolver has recorded, including those from
        // the three inserts above.
        for (ShadowContentResolver.NotifiedUri uri : shadow.getNotifiedUris()) {
            notified.add(uri.uri);
        }
        // Event tracks and event surveys each notify the event URI, hence two, and video terms
        // notify the video URI.
        assertEquals(2, Collections.frequency(notified, EventProvider.getContentUri(1)));
        assertTrue(notified.contains(VideoProvider.getContentUri(1)));
    }
}
