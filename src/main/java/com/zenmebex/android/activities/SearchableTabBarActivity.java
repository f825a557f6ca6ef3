/*
 * Shows tabs alongside a search view. onCreate finds the view animator, gets the search fragment
 * from the subclass and places it in the search_fragment container. The options menu comes from
 * menuResourceId. A search action provider sends queries to that fragment and sets `searching` on
 * expand and collapse. updateDisplayedChild hides the tabs and shows animator child 1 while
 * isSearching() is true.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.zenmebex.android.R;
import com.zenmebex.android.action_providers.ISearchActionObserver;
import com.zenmebex.android.action_providers.SearchActionProvider;

public abstract class SearchableTabBarActivity<T extends Fragment & ISearchActionObserver> extends TabBarActivity {

    ViewAnimator viewAnimator;
    boolean searching = false;
    int menuResourceId;

    // Retain a reference to the search fragment
    T searchFragment;

    public SearchableTabBarActivity(long featureId, String featureType, int menuResourceId, boolean dynamic) {
        super(featureId, featureType, dynamic);
        this.menuResourceId = menuResourceId;
    }

    public SearchableTabBarActivity(String featureType, int menuResourceId, boolean dynamic) {
        super(featureType, dynamic);
        this.menuResourceId = menuResourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewAnimator = (ViewAnimator) findViewById(R.id.view_animator);

        // create search fragment which can be linked to filter fragment
        searchFragment = getSearchFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.search_fragment, searchFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(menuResourceId, menu);
        // Needs searchFragment, which onCreate sets, because it becomes the search observer.
        initializeOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }


    protected void initializeOptionsMenu(Menu menu) {
        // Find and register a search action provider to perform searches from within this activity when the user selects it.
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        SearchActionProvider searchActionProvider = new SearchActionProvider(this, searchMenuItem);
        searchActionProvider.setSearchObserver(searchFragment);
        searchActionProvider.setHint(R.string.hint_search);
        searchActionProvider.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                searching = true;
                updateDisplayedChild();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searching = false;
                updateDisplayedChild();
                return true;
            }

        });
    }

    void updateDisplayedChild() {
        // Tabs are hidden exactly when the animator shows child 1; otherwise child 0 is shown with
        // the tabs.
        tabLayout.setVisibility(isSearching() ? View.GONE : View.VISIBLE);
        viewAnimator.setDisplayedChild(isSearching() ? 1 : 0);
    }

    /**
     * Called once in onCreate; the result is kept in searchFragment and shared with the menu's
     * search provider.
     */
    protected abstract T getSearchFragment();

    /**
     * Whether the search view is shown instead of the tabs; subclasses may widen this.
     */
    protected boolean isSearching() {
        return searching;
    }

    @Override
    int getContentViewId() {
        return R.layout.activity_searchable_tab_bar;
    }

}
