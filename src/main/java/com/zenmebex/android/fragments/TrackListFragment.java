/*
 * Lists the tracks of the active gathering so the user can tick several of them. The set of ticked
 * tracks lives in tracksMap, seeded from the launching intent and toggled on each tap.
 * getTrackValues hands that same map to callers, and the view binder draws a checkmark for rows
 * whose id is in it. Rows come from a CursorLoader sorted by position and then by name.
 */
package com.zenmebex.android.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.SupportListFragment;
import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.providers.TrackProvider;
import com.zenmebex.android.util.UI;

import java.util.HashMap;
import java.util.Map;

public class TrackListFragment extends SupportListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    SimpleCursorAdapter adapter;
    /**
     * Keys are track row ids; entries added by a tap store an empty string, so only the keys carry
     * meaning here.
     */
    HashMap<Long, String> tracksMap;
    ColorMap colorMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorMap = getGatheringDesign().getColors();

        // A missing "selected_tracks" extra gives an empty map, so every later lookup can skip a
        // null check.
        tracksMap = (HashMap<Long, String>) getActivity().getIntent().getSerializableExtra("selected_tracks");
        if (tracksMap == null) {
            tracksMap = new HashMap<>();
        }

        String[] from = {"name"};
        int[] to = {R.id.track_name};

        Map<Integer, ColorMap.TextColor> viewTypes = new HashMap<Integer, ColorMap.TextColor>();
        viewTypes.put(R.id.track_name, ColorMap.TextColor.PRIMARY);

        // The adapter starts with no cursor; onLoadFinished supplies one.
        adapter = new ColoredCursorAdapter(colorMap, viewTypes, getActivity(), R.layout.track_list_item, null, from, to);
        adapter.setViewBinder((view, cursor, columnIndex) -> {
            if (view.getId() == R.id.track_name) {
                TextView trackName = (TextView) view;
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                // Both branches are needed because list rows are recycled: without unSelectTrack,
                // a reused view would keep the checkmark of its previous track.
                if (tracksMap.containsKey(id)) {
                    selectTrack(trackName);
                } else {
                    unSelectTrack(trackName);
                }

                String text = cursor.getString(cursor.getColumnIndex("name"));
                long trackId = cursor.getLong(cursor.getColumnIndex("track_id"));
                // Rows with a positive track_id get a "›" and spaces before the name; rows with 0
                // show the name alone.
                if (trackId > 0) {
                    trackName.setText("\u203A   " + text);
                } else {
                    trackName.setText(text);
                }
                // True tells the adapter not to overwrite the text set here.
                return true;
            }
            return false;
        });

        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's intent extras are passed as the loader args, although onCreateLoader does
        // not read them.
        getLoaderManagerInstance().initLoader(generateLoaderId(), getActivity().getIntent().getExtras(), this);
    }

    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {
        TextView trackName = (TextView) view.findViewById(R.id.track_name);

        // A tap flips both the map and the icon at once, with no reload, so the list reflects the
        // selection right away.
        if (tracksMap.containsKey(id)) {
            tracksMap.remove(id);
            unSelectTrack(trackName);
        } else {
            tracksMap.put(id, "");
            selectTrack(trackName);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), TrackProvider.getContentUri(getGathering().getId()),
                new String[]{"tracks._id", "tracks.name", "tracks.track_id"},
                null, null, "position ASC, name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    private void selectTrack(TextView trackName) {
        // mutate() gives this row its own drawable state, so tinting it does not change the
        // checkmark shown on other rows.
        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_checkmark, null).mutate();
        // setCompoundDrawables draws with the bounds given, so without a size set here the icon
        // would not show.
        icon.setBounds(0, 0, 65, 65);
        UI.setIconColor(colorMap, icon, ColorMap.TextColor.PRIMARY);
        trackName.setCompoundDrawables(null, null, icon, null);
    }

    private void unSelectTrack(TextView trackName) {
        trackName.setCompoundDrawables(null, null, null, null);
    }

    public HashMap<Long, String> getTrackValues() {
        // Returns the live map, so later taps still change what the caller holds.
        return tracksMap;
    }
}
