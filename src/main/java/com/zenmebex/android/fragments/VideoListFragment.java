/*
 * Narrows the video list query by a name search and by groups of term filters. Each callback
 * stores its new value and restarts the loader, so prepareQuery rebuilds the selection from that
 * state.
 */
package com.zenmebex.android.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.activities.TermFilterActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feature's videos, narrowed by the search text and the chosen terms.
 */
public class VideoListFragment extends AbstractVideoListFragment implements ISearchActionObserver, TermFilterActivity.ITermFilterListener {
    String searchText;
    Map<Long, List<Long>> activeFilters = new HashMap<>();

    @Override
    protected void prepareQuery(Bundle bundle, List<String> projection, List<String> selections, List<String> selectionArgs, List<String> sortOrders) {
        if (!TextUtils.isEmpty(searchText)) {
            selections.add("videos.name LIKE ?");
            selectionArgs.add("%" + searchText + "%");
        }
        // Each group adds its own clause, and a video matches a group if it has any of the group's
        // ids. For example, {1:[4,7]} gives term_id IN (4,7). Empty groups add nothing.
        for (List<Long> termIds : activeFilters.values()) {
            if (!termIds.isEmpty()) {
                selections.add("videos._id IN (SELECT video_id FROM videos_terms WHERE term_id IN (" + TextUtils.join(",", termIds) + "))");
            }
        }
    }

    @Override
    public void onSearch(String text) {
        searchText = text;
        restartLoader();
    }

    @Override
    public void onFilterChanged(Map<Long, List<Long>> activeFilters) {
        this.activeFilters = activeFilters;
        restartLoader();
    }

    private void restartLoader() {
        // Restarts only once the fragment is attached and its loader exists. Otherwise the value
        // is just stored for the next query.
        if (isAdded() && getLoaderManagerInstance().getLoader(loaderId) != null) {
            getLoaderManagerInstance().restartLoader(loaderId, getArguments(), adapterLoader);
        }
    }
}
