/*
 * Loads a content URI's rows into an adapter on behalf of a LoaderManager. The constructor asks
 * the subclass for the adapter and its view binder. Each onCreateLoader asks the subclass to fill
 * the projection, selections, arguments and sort order from the loader's arguments, and combines
 * them into one CursorLoader. Finished cursors are swapped into the adapter, and the adapter is
 * emptied on reset.
 */
package com.zenmebex.android.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rows of a content URI, as narrowed by prepareQuery, into the adapter it creates.
 */
public abstract class SimpleCursorAdapterLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private final Context context;
    private final Uri uri;
    private final SimpleCursorAdapter adapter;

    public SimpleCursorAdapterLoader(Context context, int layout, Uri uri) {
        this.context = context;
        this.uri = uri;
        // These abstract methods run inside this constructor, before the subclass constructor's
        // body, so subclass fields assigned there are still unset.
        adapter = createAdapter(context, layout);
        adapter.setViewBinder(createViewBinder());
    }

    protected abstract SimpleCursorAdapter createAdapter(Context context, int layout);

    protected abstract SimpleCursorAdapter.ViewBinder createViewBinder();

    protected abstract void prepareQuery(Bundle bundle, List<String> projection, List<String> selections, List<String> selectionArgs, List<String> sortOrders);

    public SimpleCursorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        List<String> projection = new ArrayList<>();
        List<String> selections = new ArrayList<>();
        List<String> selectionArgs = new ArrayList<>();
        List<String> sortOrders = new ArrayList<>();
        prepareQuery(args, projection, selections, selectionArgs, sortOrders);
        // Example: selections "a = ?" and "b > ?" give "(a = ?) AND (b > ?)", and the arguments
        // must follow the same order. No selections give null (all rows), and sort orders are
        // joined with ", ".
        return new CursorLoader(context, uri, projection.toArray(new String[0]),
                selections.isEmpty() ? null : "(" + TextUtils.join(") AND (", selections) + ")",
                selectionArgs.toArray(new String[0]),
                sortOrders.isEmpty() ? null : TextUtils.join(", ", sortOrders));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to close, so the adapter no longer reads from it.
        adapter.swapCursor(null);
    }
}
