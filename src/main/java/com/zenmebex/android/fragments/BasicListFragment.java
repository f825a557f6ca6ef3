/*
 * Template for a cursor-backed list: a subclass supplies the adapter, the click intent and, since
 * onCreateLoader is not defined here, the loader. The adapter is set in onCreate, the loader
 * starts in onActivityCreated with a null args bundle, and every loaded or reset cursor is swapped
 * into the adapter.
 */
package com.zenmebex.android.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenmebex.android.ListFragment;
import com.zenmebex.android.data.ColoredCursorAdapter;

abstract public class BasicListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    ColoredCursorAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = createListAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManagerInstance().initLoader(generateLoaderId(), null, this);
    }

    @Override
    public void onListItemClick(ListView list, View clickedView, int position, long id) {
        // The subclass builds the intent from the clicked row's id, and it is started right away.
        startActivity(getListItemClickIntent(id));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter drops the cursor before the loader releases it, so no rows are bound from a
        // closed cursor.
        adapter.swapCursor(null);
    }

    abstract public ColoredCursorAdapter createListAdapter();
    abstract public Intent getListItemClickIntent(long clickedId);
}
