/*
 * Checks PageActivity for feature 11. With a stored page, it titles the screen, loads the body
 * into the WebView behind a color style and writes a tracking log line. Without a page, it loads
 * nothing yet still shows. Both tests open the screen through a helper that waits for the tracking
 * log, so assertions run after the asynchronous setup.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    /**
     * Builds the activity with feature_id 11, then blocks until any message appears under the
     * tracking log tag, which marks the screen as loaded.
     */
    private PageActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("feature_id", 11L);
        PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        TestServer.await(() -> ShadowLog.getLogsForTag("tracking").isEmpty() ? null : true);
        return page;
    }

    @Test
    public void showsThePageOfItsFeature() throws Exception {
        // The page must be in the provider before open(), since the activity reads it while
        // starting.
        TestServer.insert(PageProvider.getContentUri(1), "feature_id", 11, "body", "<p>Welcome</p>");

        PageActivity page = open();
        assertEquals("About", page.getTitle().toString());
        String html = shadowOf((WebView) page.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL().data;
        // The loaded HTML is the stored body prefixed by a style block that sets the text and link
        // colors.
        assertEquals("<style>body{color:#000000}a{color:#c62828}</style><p>Welcome</p>", html);
        assertEquals("screen=pages/show title=About path=/apps/2558/gatherings/1/pages/11",
                ShadowLog.getLogsForTag("tracking").get(0).msg);
    }

    @Test
    public void showsAnEmptyBodyWithoutAPage() throws Exception {
        // No page is inserted here, so the WebView never receives data, yet the window is still
        // shown.
        PageActivity page = open();
        assertNull(shadowOf((WebView) page.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL());
        assertTrue(page.getWindow().getDecorView().isShown());
    }
}
