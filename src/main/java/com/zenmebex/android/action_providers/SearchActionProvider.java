/*
 * The constructor builds a SearchView and installs it as the menu item's collapsible action view,
 * shown in the bar if there is room. Setters then add the hint, the expand and collapse listener,
 * and the observer that gets every text change.
 */
package com.zenmebex.android.action_providers;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

/**
 * Puts a SearchView on a menu item and hands its text to an observer.
 */
public class SearchActionProvider {
    private final Context context;
    private final MenuItem menuItem;
    private final SearchView searchView;

    public SearchActionProvider(Context context, MenuItem menuItem) {
        this.context = context;
        this.menuItem = menuItem;
        searchView = new SearchView(context);
        // COLLAPSE_ACTION_VIEW shows the item as an icon that expands into the search field.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);
    }

    public void setSearchObserver(ISearchActionObserver observer) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Called on every change of the text, so the observer filters as the user types; a
                // later call replaces the listener, and the observer with it.
                observer.onSearch(newText);
                return true;
            }
        });
    }

    public void setHint(int resourceId) {
        // The id is resolved through the context given to the constructor.
        searchView.setQueryHint(context.getString(resourceId));
    }

    public void setOnActionExpandListener(MenuItemCompat.OnActionExpandListener listener) {
        MenuItemCompat.setOnActionExpandListener(menuItem, listener);
    }
}
