/*
 * Adds term filtering to the searchable tab screen. A TermFilterDelegate is built in the
 * constructor with this activity as a listener, and onCreate adds the search fragment as a second
 * listener. A filter change updates the label, saves the filters as JSON in shared preferences,
 * and switches between tabs and the search view. isSearching counts an active filter as searching.
 * A local broadcast for a finished resource of this feature type refreshes the tabs.
 */
package com.zenmebex.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmebex.android.R;
import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public abstract class SearchableFilterableTabBarActivity<T extends Fragment & ISearchActionObserver & TermFilterActivity.ITermFilterListener> extends SearchableTabBarActivity<T>
        implements TermFilterActivity.ITermFilterListener {

    TermFilterActivity.TermFilterDelegate termFilterDelegate;
    /**
     * The resource type whose terms are offered; passed to the filter menu manager and to the
     * delegate when the filter screen opens.
     */
    String filterResourceType;
    TextView activeFiltersView;

    public SearchableFilterableTabBarActivity(String featureType, String filterResourceType, int menuResourceId, boolean dynamic) {
        super(featureType, menuResourceId, dynamic);
        this.filterResourceType = filterResourceType;
        termFilterDelegate = new TermFilterActivity.TermFilterDelegate(this, featureType);
        termFilterDelegate.addListener(this);
    }

    public SearchableFilterableTabBarActivity(long featureId, String featureType, String filterResourceType, int menuResourceId, boolean dynamic) {
        super(featureId, featureType, menuResourceId, dynamic);
        this.filterResourceType = filterResourceType;
        termFilterDelegate = new TermFilterActivity.TermFilterDelegate(this, featureType);
        termFilterDelegate.addListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result also reaches the delegate, after the superclass handles it.
        termFilterDelegate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // searchFragment is set only in the superclass onCreate, so the listener registration
        // below must come after super.onCreate.
        activeFiltersView = (TextView) findViewById(R.id.active_filters);

        // connect the search fragment to the filter delegate
        termFilterDelegate.addListener(searchFragment);
        registerResourceLoaded();
    }

    @Override
    protected void initializeOptionsMenu(Menu menu) {
        super.initializeOptionsMenu(menu);
        TermFilterActivity.FilterMenuItemManager filterMenuItemManager =
                new TermFilterActivity.FilterMenuItemManager(this, termFilterDelegate, menu, getActiveGathering().getId(), filterResourceType);
        // The menu manager acts as callbacks for its own loader; it is started with null args.
        getLoaderManagerInstance().initLoader(generateLoaderId(), null, filterMenuItemManager);
    }


    @Override
    protected void applyDesignCustomizations() {
        super.applyDesignCustomizations();

        // Skipped when the layout has no active_filters view.
        if (activeFiltersView != null) {
            ColorMap colorMap = getCurrentDesign().getColors();
            int textColor = colorMap.getColor(ColorMap.TextColor.BUTTON);
            activeFiltersView.setBackgroundColor(colorMap.getColor("button_bg"));
            activeFiltersView.setTextColor(textColor);
        }
    }

    @Override
    public void registerResourceLoaded() {
        resourceLoadedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getType() != null && intent.getType().equals(featureType)) {
                    updateTabs();
                }
            }
        };
        registerLocalBroadcastReceiver(resourceLoadedReceiver, IntentFilter.create(ResourceDependency.FINISHED_LOADING_RESOURCE, "*/*"));
    }

    @Override
    public void onFilterChanged(Map<Long, List<Long>> activeFilters) {
        updateActiveFiltersLabel(activeFilters);

        saveFilters(activeFilters);

        // call appropriate hide/show logic next
        updateDisplayedChild();
    }

    /**
     * Save filter settings
     */
    void saveFilters(Map<Long, List<Long>> activeFilters) {
        // Ids become strings for JSON. Example: {5: [10, 11]} in gathering 7 is stored as
        // {"5":["10","11"]} under "gatherings/7/" plus savedFiltersKey().
        Map<String, List<String>> savedMap = new HashMap<>();
        for (Map.Entry<Long, List<Long>> entry : activeFilters.entrySet()) {
            Long filterId = entry.getKey();
            List<Long> values = entry.getValue();

            // convert to string
            List<String> stringValues = new ArrayList<>();
            for (Long value : values) {
                stringValues.add(value.toString());
            }
            savedMap.put(filterId.toString(), stringValues);
        }

        JSONObject json = new JSONObject(savedMap);
        // Locale.US keeps the gathering id in ASCII digits, so the key is the same under any
        // device locale.
        String key = String.format(Locale.US, "gatherings/%d/%s",
                getActiveGathering().getId(), termFilterDelegate.savedFiltersKey());
        PreferencesHelper preferencesHelper = new PreferencesHelper(this, getSharedPreferences("application", MODE_PRIVATE));
        preferencesHelper.put(key, json.toString());
        preferencesHelper.commit();
    }

    /**
     * Update the label that shows the user currently active filter terms
     */
    void updateActiveFiltersLabel(Map<Long, List<Long>> activeFilters) {
        LongSparseArray<String> termNames = termFilterDelegate.getTermNamesMap();
        // The label is hidden and cleared when nothing is filtered or the delegate has no
        // term-name map.
        if (activeFilters.isEmpty() || termNames == null) {
            activeFiltersView.setVisibility(View.GONE);
            activeFiltersView.setText(null);
        } else {
            activeFiltersView.setVisibility(View.VISIBLE);

            List<String> termNameList = new ArrayList<>();
            // Terms from all filters are merged into one list, and ids without a name are skipped.
            // Names "Talks" and "Day 1" give "<filter_dialog_title>: Talks, Day 1".
            for (List<Long> val : activeFilters.values()) {
                for (Long termId : val) {
                    String termName = termNames.get(termId);
                    if (termName != null) {
                        termNameList.add(termName);
                    }
                }
            }
            String label = String.format("%s: %s", getString(R.string.filter_dialog_title), TextUtils.join(", ", termNameList));
            activeFiltersView.setText(label);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_term_filter) {
            termFilterDelegate.startActivity(filterResourceType);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected boolean isSearching() {
        // An active filter keeps the search view showing even after the search box collapses.
        return termFilterDelegate.isFiltered || searching;
    }
}
