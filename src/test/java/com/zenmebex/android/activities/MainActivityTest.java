/*
 * Drives the main screen end to end under Robolectric. The TestServer rule serves one page for
 * gathering 1, and the activity lists its features. The fetched page lands in PageProvider.
 * Tapping the first feature starts PageActivity for that feature's id.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.zenmebex.android.TestServer;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Serves a single page with id 3, feature_id 11 and a body, all checked after loading; the
     * path ties it to gathering 1.
     */
    @Rule
    public TestServer server = new TestServer()
            .serve("/apps/2558/gatherings/1/pages", "[{\"id\": 3, \"feature_id\": 11, \"title\": \"About\", \"body\": \"<p>Welcome</p>\"}]");

    @Test
    public void listsFeaturesLoadsResourcesAndOpensAPage() throws Exception {
        // Stored before the activity is built, because setup() runs onCreate and that is when
        // startup can read it.
        server.preference("app_lead_submitted", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView features = activity.findViewById(com.zenmebex.android.R.id.feature_list);
        assertEquals(5, features.getCount());
        assertEquals("About", features.getItemAtPosition(0));

        // Resources load in the background, so the query returns null while the page row is
        // missing and the await helper keeps polling until a body comes back.
        String body = TestServer.await(() -> {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                    .query(PageProvider.getContentUri(1), new String[]{"body"}, "feature_id = 11", null, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        });
        assertEquals("<p>Welcome</p>", body);

        // A click on position 0, the About feature, must start PageActivity with feature_id 11
        // from the served JSON, not with the page id 3.
        features.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11L, started.getLongExtra("feature_id", 0));
    }
}
