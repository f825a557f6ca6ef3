/*
 * Checks how MainActivity routes opened app links to screens, and how it colours its action bar
 * and closes on "up". Every test first sets "app_lead_submitted", so getNextStartedActivity gives
 * the routed screen and not the lead screen that AppLeadActivityTest sees first.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppUrlParserTest {
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void leadSubmitted() {
        server.preference("app_lead_submitted", true);
    }

    private Intent open(String path) {
        // Every link shares the same app and gathering prefix; only the feature part that follows
        // varies.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.zenmebex.com/apps/2558/gatherings/1/" + path));
        return shadowOf(Robolectric.buildActivity(MainActivity.class, view).setup().get()).getNextStartedActivity();
    }

    @Test
    public void routesAppUrlsToTheirScreens() {
        // A bare type with a trailing slash opens the list screen with feature_id 0, the value
        // Features.get reads as "first feature of that type".
        Intent list = open("attendees/");
        assertEquals(AttendeeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2558L, list.getLongExtra("app_id", 0));
        assertEquals(1L, list.getLongExtra("gathering_id", 0));
        assertEquals("attendees", list.getStringExtra("feature_type"));
        // The default of -1 tells an explicit 0 apart from a missing extra.
        assertEquals(0L, list.getLongExtra("feature_id", -1));

        // Type and id joined by a hyphen, as in "videos-12", give feature_id 12.
        Intent feature = open("videos-12");
        assertEquals(VideoListActivity.class.getName(), feature.getComponent().getClassName());
        assertEquals(12L, feature.getLongExtra("feature_id", 0));

        // An unknown feature type starts no activity, so getNextStartedActivity returns null.
        assertNull(open("unknown/7"));
    }

    @Test
    public void themesTheActionBarAndGoesUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Zenmebex", ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        Object container = main.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The container keeps its background in a private field, which is read by reflection to
        // compare its colour.
        ColorDrawable background = ReflectionHelpers.getField(container, "mBackground");
        assertEquals(Color.parseColor("#c62828"), background.getColor());

        // "Up" is handled and finishes MainActivity; with no result set, the result code stays
        // RESULT_CANCELED.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
    }
}
