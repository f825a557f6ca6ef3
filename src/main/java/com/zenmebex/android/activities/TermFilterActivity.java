/*
 * Checklist of the active gathering's terms for the intent's resource type, ordered by filter,
 * position and name. Rows start checked from the "filters" extra, and every click sets the result
 * to the new map of checked terms. TermFilterDelegate starts this screen with its current filters,
 * takes the result under REQUEST_CODE and passes it to its listeners. FilterMenuItemManager loads
 * the term names into a delegate, shows the filter action when there are any, and then restores
 * saved filters.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.Menu;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.TermProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The terms of a resource type, by filter, to check; the result's "filters" holds the chosen term ids by filter id.
 */
public class TermFilterActivity extends Activity {
    /**
     * The delegate starts with this code and checks it in onActivityResult; it must not clash with
     * other request codes of the calling screen.
     */
    static final int REQUEST_CODE = 7;

    public interface ITermFilterListener {
        void onFilterChanged(Map<Long, List<Long>> activeFilters);
    }

    ListView listView;
    /**
     * Shared by the adapter and by the loops over checked states, which move it; it stays open
     * until onDestroy.
     */
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.filter_dialog_title);
        listView = new ListView(this);
        // Multiple choice mode is what makes the list keep a checked state for each row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setContentView(listView);

        // Columns are read by index below: 0 is the term id and 1 its filter id.
        cursor = getContentResolver().query(TermProvider.getContentUri(getActiveGathering().getId()),
                new String[]{"_id", "filter_id", "name"}, "resource_type = ?",
                new String[]{getIntent().getStringExtra("resource_type")}, "filter_id, position, name");
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice, cursor,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0));

        // Unchecked cast; the delegate puts a HashMap here, and without the extra this is null,
        // leaving every row unchecked.
        Map<Long, List<Long>> filters = (Map<Long, List<Long>>) getIntent().getSerializableExtra("filters");
        // Walks the rows until moveToPosition fails past the end, so the cursor position equals
        // the list position.
        for (int position = 0; cursor.moveToPosition(position); position++) {
            List<Long> terms = filters != null ? filters.get(cursor.getLong(1)) : null;
            // For example, with filters {4: [10, 11]} a row for term 11 under filter 4 is checked,
            // but term 11 under filter 5 is not.
            listView.setItemChecked(position, terms != null && terms.contains(cursor.getLong(0)));
        }
        // Rebuilt on every click, so leaving by back returns the latest state; with no click the
        // result stays cancelled and the delegate ignores it.
        listView.setOnItemClickListener((parent, view, position, id) -> setResult(RESULT_OK, new Intent().putExtra("filters", checkedFilters())));
    }

    private HashMap<Long, List<Long>> checkedFilters() {
        HashMap<Long, List<Long>> filters = new HashMap<>();
        // Filters with no checked term are left out, so nothing checked gives an empty map.
        for (int position = 0; cursor.moveToPosition(position); position++) {
            if (listView.isItemChecked(position)) {
                if (!filters.containsKey(cursor.getLong(1))) {
                    filters.put(cursor.getLong(1), new ArrayList<>());
                }
                // For example, checked rows (term 10, filter 4), (term 11, filter 4) and (term 20,
                // filter 7) give {4: [10, 11], 7: [20]}.
                filters.get(cursor.getLong(1)).add(cursor.getLong(0));
            }
        }
        return filters;
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed once the screen is gone.
        cursor.close();
        super.onDestroy();
    }

    /**
     * Opens the filter screen for a screen, keeps its result and hands it to the listeners.
     */
    public static class TermFilterDelegate {
        private final Activity activity;
        private final String featureType;
        private final List<ITermFilterListener> listeners = new ArrayList<>();
        /**
         * Starts empty and is replaced whole by setFilters, never merged.
         */
        private HashMap<Long, List<Long>> activeFilters = new HashMap<>();
        /**
         * Null until a FilterMenuItemManager load has finished.
         */
        private LongSparseArray<String> termNames;
        /**
         * True when the last applied map holds at least one filter.
         */
        boolean isFiltered;

        public TermFilterDelegate(Activity activity, String featureType) {
            this.activity = activity;
            this.featureType = featureType;
        }

        public void addListener(ITermFilterListener listener) {
            listeners.add(listener);
        }

        public String savedFiltersKey() {
            // For example, feature type "videos" gives "videos_term_filters".
            return featureType + "_term_filters";
        }

        public LongSparseArray<String> getTermNamesMap() {
            return termNames;
        }

        public void startActivity(String resourceType) {
            // Started through the given activity, so its onActivityResult gets the result and must
            // forward it here.
            activity.startActivityForResult(new Intent(activity, TermFilterActivity.class)
                    .putExtra("resource_type", resourceType)
                    .putExtra("filters", activeFilters), REQUEST_CODE);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                // Other request codes and cancelled results are ignored.
                setFilters((HashMap<Long, List<Long>>) intent.getSerializableExtra("filters"));
            }
        }

        private void setFilters(HashMap<Long, List<Long>> filters) {
            activeFilters = filters;
            isFiltered = !filters.isEmpty();
            for (ITermFilterListener listener : listeners) {
                // Listeners are called in the order they were added, each with the map the
                // delegate now holds.
                listener.onFilterChanged(filters);
            }
        }

        /**
         * Applies the filters saved under savedFiltersKey, if any.
         */
        void restoreFilters() {
            // For example, gathering 12 and type "videos" give
            // "gatherings/12/videos_term_filters".
            String key = String.format(Locale.US, "gatherings/%d/%s", activity.getActiveGathering().getId(), savedFiltersKey());
            String saved = activity.getGDApplication().getPreferences().getString(key, null);
            if (saved == null) {
                return;
            }
            HashMap<Long, List<Long>> filters = new HashMap<>();
            try {
                // The stored form is a JSON object from filter id to an array of term ids, such as
                // {"4":[10,11]}.
                JSONObject json = new JSONObject(saved);
                for (Iterator<String> filterIds = json.keys(); filterIds.hasNext(); ) {
                    String filterId = filterIds.next();
                    JSONArray termIds = json.getJSONArray(filterId);
                    List<Long> terms = new ArrayList<>();
                    for (int i = 0; i < termIds.length(); i++) {
                        terms.add(termIds.getLong(i));
                    }
                    // Long.valueOf throws NumberFormatException for a key that is not a number,
                    // which the catch below does not cover.
                    filters.put(Long.valueOf(filterId), terms);
                }
            } catch (JSONException e) {
                // Malformed stored JSON ends in an exception instead of being skipped.
                throw new IllegalStateException(e);
            }
            // Also runs for an empty stored object, which clears isFiltered and notifies the
            // listeners.
            setFilters(filters);
        }
    }

    /**
     * Loads the terms of a resource type: their names go to the delegate, and the filter action shows only when there are terms.
     */
    public static class FilterMenuItemManager implements LoaderManager.LoaderCallbacks<Cursor> {
        private final Activity activity;
        private final TermFilterDelegate delegate;
        private final Menu menu;
        private final long gatheringId;
        private final String resourceType;

        public FilterMenuItemManager(Activity activity, TermFilterDelegate delegate, Menu menu, long gatheringId, String resourceType) {
            this.activity = activity;
            this.delegate = delegate;
            this.menu = menu;
            this.gatheringId = gatheringId;
            this.resourceType = resourceType;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No sort order is given, since only the id-to-name map is built from it.
            return new CursorLoader(activity, TermProvider.getContentUri(gatheringId), new String[]{"_id", "name"},
                    "resource_type = ?", new String[]{resourceType}, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            LongSparseArray<String> names = new LongSparseArray<>();
            // Moving to -1 first means a cursor delivered again is read from its start.
            for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
                names.put(cursor.getLong(0), cursor.getString(1));
            }
            // Writes the delegate's private field directly, which the shared enclosing class
            // allows.
            delegate.termNames = names;
            // The menu must already hold action_term_filter, or findItem returns null.
            menu.findItem(R.id.action_term_filter).setVisible(names.size() > 0);
            // Runs after the names are set, and again on each reload, applying whatever is saved
            // at that time.
            delegate.restoreFilters();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
