/*
 * Screen of the "videos" feature with the search_filter menu: one tab titled with the feature's
 * label, and a new VideoListFragment both for that tab and for search.
 */
package com.zenmebex.android.activities;

import androidx.fragment.app.Fragment;

import com.zenmebex.android.R;
import com.zenmebex.android.fragments.VideoListFragment;

public class VideoListActivity extends SearchableFilterableTabBarActivity<VideoListFragment> {

    public VideoListActivity() {
        super("videos", "videos", R.menu.search_filter, false);
    }

    @Override
    protected VideoListFragment getSearchFragment() {
        return new VideoListFragment();
    }

    @Override
    String[] getTabTitles() {
        return new String[]{getFeature().getLabel()};
    }

    @Override
    Fragment getTabFragment(int position) {
        // The position is not used, since there is only one tab.
        return new VideoListFragment();
    }
}
