/*
 * Hosts a TrackListFragment in the content frame with an up button. Finishing by any path, up or
 * back, first sets the result "selected_tracks" from the fragment's getTrackValues.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.zenmebex.android.Activity;
import com.zenmebex.android.fragments.TrackListFragment;

/**
 * The tracks to choose from, started with "selected_tracks"; hands the choice back under that name when the user leaves.
 */
public class TrackListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar is null under a theme without an action bar, and this call would
        // then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            // Only on a fresh start, since the fragment manager restores the fragment after
            // recreation.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new TrackListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes, so the result is set the same way as for back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Found by the container id it was added to in onCreate.
        TrackListFragment fragment = (TrackListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        setResult(RESULT_OK, new Intent().putExtra("selected_tracks", fragment.getTrackValues()));
        super.finish();
    }
}
