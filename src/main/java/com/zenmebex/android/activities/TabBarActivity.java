/*
 * Base for feature screens with tabs: onCreate sets the subclass's layout, which must contain
 * tab_layout and tab_content. Each tab selection replaces the fragment in tab_content with the one
 * the subclass builds for that position. updateTabs rebuilds the tabs from getTabTitles and keeps
 * the selected position wherever it still exists.
 */
package com.zenmebex.android.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenmebex.android.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A feature screen whose content is shown in tabs.
 */
public abstract class TabBarActivity extends FeatureActivity {
    TabLayout tabLayout;
    BroadcastReceiver resourceLoadedReceiver;

    public TabBarActivity(long featureId, String featureType, boolean dynamic) {
        super(featureId, featureType, dynamic);
    }

    public TabBarActivity(String featureType, boolean dynamic) {
        super(featureType, dynamic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.tab_content, getTabFragment(tab.getPosition()))
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Must follow adding the listener: selecting a tab here fires it and loads that tab's
        // first fragment.
        updateTabs();
    }

    abstract int getContentViewId();

    abstract String[] getTabTitles();

    abstract Fragment getTabFragment(int position);

    public abstract void registerResourceLoaded();

    /**
     * Rebuilds the tabs and shows the one selected before.
     */
    void updateTabs() {
        // The result is -1 when no tab is selected, which becomes 0.
        int selected = Math.max(tabLayout.getSelectedTabPosition(), 0);
        tabLayout.removeAllTabs();
        String[] titles = getTabTitles();
        for (String title : titles) {
            // Tabs are added unselected so that no fragment is swapped in while building; only the
            // final select does that.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        if (titles.length > 0) {
            // For example, with tab 3 selected and now only 2 titles, min(3, 1) selects tab 1;
            // with no titles no tab is selected.
            tabLayout.getTabAt(Math.min(selected, titles.length - 1)).select();
        }
    }
}
