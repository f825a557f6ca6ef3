/*
 * Covers the video list of feature 12. It checks the tab list, and a search that swaps the tab
 * layout for a search fragment. It also checks opening a video, reloading on resource broadcasts,
 * and filtering by term through TermFilterActivity, with the filter restored on reopening. The
 * setup rows give two videos; only the second has a subhead and a link to term 7.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static com.zenmebex.android.TestServer.insert;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.providers.TermProvider;
import com.zenmebex.android.data.providers.VideoProvider;
import com.zenmebex.android.data.providers.VideoTermProvider;
import com.zenmebex.android.fragments.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void videosAndTerms() {
        // Workshop alone has a subhead and term 7, so every search and filter assertion can tell
        // it from Keynote.
        insert(VideoProvider.getContentUri(1), "_id", 1, "feature_id", 12, "name", "Keynote", "subhead", "");
        insert(VideoProvider.getContentUri(1), "_id", 2, "feature_id", 12, "name", "Workshop", "subhead", "Hands-on");
        insert(TermProvider.getContentUri(1), "_id", 7, "filter_id", 1, "name", "Design", "resource_type", "videos");
        insert(VideoTermProvider.getContentUri(1), "video_id", 2, "term_id", 7);
    }

    private VideoListActivity open() {
        // Both tests open the list for feature 12, the feature the setup videos belong to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("feature_id", 12L);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    /**
     * Returns the toolbar menu only once the term filter item is visible, polling until then.
     */
    private static Menu menu(VideoListActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return TestServer.await(() -> toolbar.getMenu().findItem(R.id.action_term_filter).isVisible() ? toolbar.getMenu() : null);
    }

    /**
     * Renders every row through the adapter and joins the titles with "; ", adding "+" when the
     * subtitle is visible. Keynote with an empty subhead and Workshop with Hands-on give "Keynote;
     * Workshop+; ". Null is returned while the list is empty, so the await keeps polling.
     */
    private static String names(Fragment fragment) throws Exception {
        ListView list = ((VideoListFragment) fragment).getListView();
        return TestServer.await(() -> {
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                names.append(((TextView) row.findViewById(R.id.title)).getText()).append(row.findViewById(R.id.subtitle).getVisibility() == View.GONE ? "; " : "+; ");
            }
            return names.length() > 0 ? names.toString() : null;
        });
    }

    @Test
    public void searchesFiltersAndOpensVideos() throws Exception {
        VideoListActivity activity = open();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertEquals("Keynote; Workshop+; ", names(tab));

        Menu menu = menu(activity);
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("shop", false);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(1, activity.viewAnimator.getDisplayedChild());
        assertEquals("Workshop+; ", names(activity.searchFragment));
        // Collapsing the search brings the tab layout back.
        menu.findItem(R.id.action_search).collapseActionView();
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());

        ListView list = ((VideoListFragment) tab).getListView();
        // The item id at position 0 is the video's _id, so the started intent carries video_id 1
        // alongside feature_id 12.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1L, video.getLongExtra("video_id", 0));
        assertEquals(12L, video.getLongExtra("feature_id", 0));

        // A finished load of terms keeps the same tab fragment, while a finished load of videos
        // replaces it; idling the main looper delivers each broadcast before the check.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ResourceDependency.FINISHED_LOADING_RESOURCE).setType("terms"));
        ShadowLooper.idleMainLooper();
        assertSame(tab, activity.getSupportFragmentManager().findFragmentById(R.id.tab_content));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ResourceDependency.FINISHED_LOADING_RESOURCE).setType("videos"));
        ShadowLooper.idleMainLooper();
        assertNotSame(tab, activity.getSupportFragmentManager().findFragmentById(R.id.tab_content));
    }

    @Test
    public void filtersByTermsAndRestoresThem() throws Exception {
        VideoListActivity activity = open();
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_term_filter));
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        TermFilterActivity terms = Robolectric.buildActivity(TermFilterActivity.class, filter).setup().get();
        // Clicking position 0 with id 7 selects Design; the filter screen's result is then passed
        // back to the list activity by hand.
        terms.listView.performItemClick(null, 0, 7);
        shadowOf(activity).receiveResult(filter, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());

        assertEquals("Filter: Design", activity.activeFiltersView.getText().toString());
        assertEquals("Workshop+; ", names(activity.searchFragment));
        // While a filter is active, its label is drawn in white.
        assertEquals(Color.WHITE, activity.activeFiltersView.getCurrentTextColor());

        // A fresh activity without saved state still shows Design, so the selection outlives the
        // activity instance.
        VideoListActivity reopened = open();
        menu(reopened);
        assertEquals("Filter: Design", reopened.activeFiltersView.getText().toString());
        assertEquals("Workshop+; ", names(reopened.searchFragment));
    }
}
