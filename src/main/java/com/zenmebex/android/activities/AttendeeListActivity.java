/*
 * Screen of the "attendees" feature that places one list fragment in the content frame. The
 * fragment loads the active gathering's attendees' ids and full names, sorted by name, and shows
 * each name in the design's primary text colour. A click opens AttendeeActivity with the clicked
 * row's id as "attendee_id".
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.fragments.BasicListFragment;

import java.util.Collections;

public class AttendeeListActivity extends FeatureActivity {

    public AttendeeListActivity() {
        // With the two-argument constructor the feature id stays 0.
        super("attendees", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new AttendeeListFragment())
                    .commit();
        }
    }

    public static class AttendeeListFragment extends BasicListFragment {

        @Override
        public ColoredCursorAdapter createListAdapter() {
            // Starts with no cursor; "full_name" is bound to text1, which then takes the primary
            // text colour.
            return new ColoredCursorAdapter(getGatheringDesign().getColors(),
                    Collections.singletonMap(android.R.id.text1, ColorMap.TextColor.PRIMARY),
                    getActivity(), android.R.layout.simple_list_item_1,
                    new String[]{"full_name"}, new int[]{android.R.id.text1});
        }

        @Override
        public Intent getListItemClickIntent(long clickedId) {
            // The id is the row's "_id", which the projection includes because CursorAdapter needs
            // that column.
            return new Intent(getActivity(), AttendeeActivity.class).putExtra("attendee_id", clickedId);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), AttendeeProvider.getContentUri(getGathering().getId()),
                    new String[]{"_id", "full_name"}, null, null, "full_name ASC");
        }
    }
}
