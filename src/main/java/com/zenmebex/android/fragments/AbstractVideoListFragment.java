/*
 * Base list screen for videos, scoped to the active gathering and optionally to one feature. In
 * onCreate it builds a SimpleCursorAdapterLoader that owns the adapter, the view binding and the
 * query; subclasses extend the query through the abstract prepareQuery hook. The loader starts in
 * onActivityCreated, and the section manager sees each new cursor before the adapter does. A tap
 * opens VideoActivity with the row id and the same feature id.
 */
package com.zenmebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.SupportListFragment;
import com.zenmebex.android.activities.VideoActivity;
import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.loaders.SimpleCursorAdapterLoader;
import com.zenmebex.android.data.providers.VideoProvider;
import com.zenmebex.android.widget.SectionManager;
import com.zenmebex.android.widget.WebImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractVideoListFragment extends SupportListFragment {
    /**
     * Stays 0 when the launching intent has no "feature_id", and 0 means no feature filter.
     */
    protected long featureId;
    protected int loaderId;
    /**
     * Starts as SectionManager.NULL rather than null, so bindView and onLoadFinished can call it
     * without a null check.
     */
    protected SectionManager sectionManager = SectionManager.NULL;

    protected SimpleCursorAdapterLoader adapterLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature id is read from the hosting activity's intent, not from the fragment
        // arguments.
        Bundle args = getActivity() != null ? getActivity().getIntent().getExtras() : null;
        if (args != null && args.containsKey("feature_id")) {
            featureId = args.getLong("feature_id", 0);
        }

        // setup initial settings
        adapterLoader = new SimpleCursorAdapterLoader(getActivity(),
                R.layout.video_list_item, VideoProvider.getContentUri(getGathering().getId())) {

            @Override
            protected SimpleCursorAdapter createAdapter(Context context, int layout) {
                // Column names pair by position with view ids: thumbnail_url to thumbnail, name to
                // title, subhead to subtitle.
                String[] from = {"thumbnail_url", "name", "subhead"};
                int[] to = {R.id.thumbnail, R.id.title, R.id.subtitle};
                Map<Integer, ColorMap.TextColor> viewTypes = new HashMap<>();
                viewTypes.put(R.id.title, ColorMap.TextColor.PRIMARY);
                viewTypes.put(R.id.subtitle, ColorMap.TextColor.SECONDARY);
                return new ColoredCursorAdapter(getGatheringDesign().getColors(), viewTypes, context, layout, from, to) {
                    @Override
                    public void bindView(View view, Context context, Cursor cursor) {
                        super.bindView(view, context, cursor);
                        // Runs after the default binding, so the section manager works on a view
                        // that already holds this row's values.
                        sectionManager.updateView(view, cursor);
                    }
                };
            }

            @Override
            protected SimpleCursorAdapter.ViewBinder createViewBinder() {
                return (view, cursor, columnIndex) -> {
                    switch(view.getId()){
                        // Returning true marks the thumbnail as handled; with a null URL the image
                        // view is hidden rather than left with an old image from a recycled row.
                        case R.id.thumbnail:
                            String imageUrl = cursor.getString(columnIndex);
                            if (imageUrl != null) {
                                ((WebImageView) view).setImageURL(imageUrl, null);
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        default:
                            // Returning false lets the adapter set the text itself; an empty or
                            // null value also hides the view, so an absent subhead takes no space.
                            view.setVisibility(TextUtils.isEmpty(cursor.getString(columnIndex)) ? View.GONE : View.VISIBLE);
                            return false;

                    }
                };
            }

            @Override
            protected void prepareQuery(Bundle bundle, List<String> projection, List<String> selections, List<String> selectionArgs, List<String> sortOrders) {
                // Column qualifiers are needed because subclasses may join other tables that also
                // have _id and name.
                projection.addAll(Arrays.asList("videos._id", "thumbnail_url", "videos.name", "subhead"));

                // Example: featureId 12 adds "feature_id = ?" with argument "12"; with featureId 0
                // every video of the gathering matches.
                if (featureId > 0) {
                    selections.add("feature_id = ?");
                    selectionArgs.add(String.valueOf(featureId));
                }

                // The subclass hook runs last, so it sees and can extend the base projection and
                // the feature filter.
                AbstractVideoListFragment.this.prepareQuery(bundle, projection, selections, selectionArgs, sortOrders);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Section state is rebuilt from the new cursor before the adapter swaps it in and
                // rebinds rows.
                sectionManager.onLoadFinished(cursor);
                super.onLoadFinished(loader, cursor);
            }
        };

        setListAdapter(adapterLoader.getAdapter());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id is kept in a field so other code in the fragment can refer to this loader.
        loaderId = generateLoaderId();
        // The fragment arguments, not the intent extras, are the bundle that later reaches
        // prepareQuery.
        getLoaderManagerInstance().initLoader(loaderId, getArguments(), adapterLoader);
    }

    /**
     * Lets subclasses add their own projection, selections and sort order to the video query.
     */
    protected abstract void prepareQuery(Bundle bundle, List<String> projection, List<String> selections, List<String> selectionArgs, List<String> sortOrders) ;

    @Override
    public void onListItemClick(ListView list, View clickedView, int position, long id) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // id is the clicked row's id from the cursor; feature_id is passed along so VideoActivity
        // keeps the same feature scope.
        intent.putExtra("video_id", id);
        intent.putExtra("feature_id", featureId);
        startActivity(intent);
    }
}
