/*
 * Shows the stored HTML body of one page feature. onCreate settles the feature id, sets the layout
 * and title, and starts a cursor loader. The loader queries the active gathering's pages for that
 * feature id. onLoadFinished puts the first row's body, with the design's styles prepended, into
 * the page web view and then records a tracking view.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.util.WebViews;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public PageActivity() {
        super(0L, "pages", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-argument constructor passes 0, so the id falls back to the "feature_id" extra; it
        // is set before super.onCreate and before getFeature() supplies the title.
        if (featureId == 0) {
            featureId = getIntent().getLongExtra("feature_id", 0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view);
        setTitle(getFeature().getLabel());
        getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s", getTitle());
    }

    @Override
    String getTrackingPath() {
        // Example: app 3, gathering 7 and feature 12 give "/apps/3/gatherings/7/pages/12".
        return String.format("/apps/%d/gatherings/%d/pages/%d", getAppConfiguration().getAppId(), getActiveGathering().getId(), featureId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {"_id", "body"};
        return new CursorLoader(this, 
            PageProvider.getContentUri(getActiveGathering().getId()), 
            projection, 
            "feature_id = ?", 
            new String[] { String.valueOf(featureId) }, 
            null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only the first matching row is shown, and index 1 is "body" in the projection. An empty
        // cursor leaves the body unset, but the view is still tracked.
        if (cursor.moveToFirst()) {
            WebViews.displayContent(this, R.id.page_body, getGatheringDesign().prependFragmentStyles(cursor.getString(1)));
        }
        trackView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
