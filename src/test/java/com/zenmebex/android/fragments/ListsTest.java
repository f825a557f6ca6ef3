/*
 * Checks two list fragments. The attendee list is sorted by name and opens an attendee on tap. The
 * track list shows child tracks indented under their parent and marks selected tracks with a
 * right-hand drawable. It toggles tracks on tap and returns the selection when Up is pressed. Rows
 * are built straight from the adapter so their text and drawables can be read.
 */
package com.zenmebex.android.fragments;

import static com.zenmebex.android.TestServer.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmebex.android.TestServer;
import com.zenmebex.android.activities.AttendeeActivity;
import com.zenmebex.android.activities.AttendeeListActivity;
import com.zenmebex.android.activities.TrackListActivity;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.data.providers.TrackProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Waits until the list holds exactly count rows, then creates each row view from the adapter
     * without a recycled view.
     */
    private static TextView[] rows(androidx.fragment.app.ListFragment fragment, int count) throws Exception {
        ListView list = TestServer.await(() -> fragment.getListView().getCount() == count ? fragment.getListView() : null);
        TextView[] rows = new TextView[count];
        for (int i = 0; i < count; i++) {
            rows[i] = (TextView) list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static void tap(androidx.fragment.app.ListFragment fragment, TextView[] rows, int position) {
        // Passes the row view and the adapter's item id, the same arguments a tap on the list
        // passes.
        fragment.getListView().performItemClick(rows[position], position, fragment.getListView().getItemIdAtPosition(position));
    }

    @Test
    public void listsAttendeesAndOpensOne() throws Exception {
        insert(AttendeeProvider.getContentUri(1), "_id", 5, "full_name", "Grace Hopper");
        insert(AttendeeProvider.getContentUri(1), "_id", 6, "full_name", "Ada Lovelace");
        AttendeeListActivity activity = Robolectric.buildActivity(AttendeeListActivity.class).setup().get();
        BasicListFragment fragment = (BasicListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView[] rows = rows(fragment, 2);

        // Rows are ordered by full name, so id 6 comes first and a tap on position 1 opens id 5.
        assertEquals("Ada Lovelace", rows[0].getText().toString());
        tap(fragment, rows, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendeeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("attendee_id", 0));
    }

    @Test
    public void checksTracks() throws Exception {
        // Top-level tracks have track_id 0 and sort by position. UX has track_id 3, the _id of
        // Business, so it is listed right after Business with an arrow prefix, before Design at
        // position 2.
        insert(TrackProvider.getContentUri(1), "_id", 1, "track_id", 0, "name", "Design", "position", 2);
        insert(TrackProvider.getContentUri(1), "_id", 2, "track_id", 3, "name", "UX", "position", 1);
        insert(TrackProvider.getContentUri(1), "_id", 3, "track_id", 0, "name", "Business", "position", 1);
        HashMap<Long, String> selected = new HashMap<>();
        // Key 3 preselects Business, so row 0 starts with a drawable on its right side, index 2 of
        // the compound drawables.
        selected.put(3L, "");
        Intent intent = new Intent().putExtra("selected_tracks", selected);
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        TrackListFragment fragment = (TrackListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        TextView[] rows = rows(fragment, 3);

        assertEquals("Business", rows[0].getText().toString());
        assertEquals("\u203A   UX", rows[1].getText().toString());
        assertNotNull(rows[0].getCompoundDrawables()[2]);
        assertNull(rows[2].getCompoundDrawables()[2]);

        // Tapping Design selects it and tapping Business clears it; the existing row views are
        // redrawn to match.
        tap(fragment, rows, 2);
        tap(fragment, rows, 0);
        assertNotNull(rows[2].getCompoundDrawables()[2]);
        assertNull(rows[0].getCompoundDrawables()[2]);
        ListView list = fragment.getListView();
        // Handing rows[2] in as the recycled view for position 1 shows that the adapter rebinds
        // it; UX is unselected, so its right drawable is cleared.
        assertNull(((TextView) list.getAdapter().getView(1, rows[2], list)).getCompoundDrawables()[2]);

        // Up finishes with RESULT_OK and the selection map, which now holds only track 1.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{1=}", shadowOf(activity).getResultIntent().getSerializableExtra("selected_tracks").toString());
    }
}
