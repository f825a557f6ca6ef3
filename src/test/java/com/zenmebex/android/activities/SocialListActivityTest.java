/*
 * Feeds live social updates through a MockWebServer acting as the websocket endpoint for
 * Pusher-style events. The server acknowledges the connection and answers the subscription to
 * channel gathering-1. It then hands the socket to the test. The test pushes an approved post with
 * one media object, then a removal of the same post, and checks the provider rows after each.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.zenmebex.android.TestServer;
import com.zenmebex.android.data.providers.MediaObjectProvider;
import com.zenmebex.android.data.providers.SocialObjectProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SocialListActivityTest {
    @Rule
    public TestServer server = new TestServer();
    @Rule
    public MockWebServer pusher = new MockWebServer();
    /**
     * Receives the socket once the activity has subscribed, so events are sent only after the
     * subscription succeeded.
     */
    private final BlockingQueue<WebSocket> subscribed = new LinkedBlockingQueue<>();

    @Test
    public void storesApprovedThenRemovedPost() throws Exception {
        pusher.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                // The connection-established event is what lets the client go on to subscribe.
                ws.send(event("pusher:connection_established", "{\"socket_id\":\"1.1\",\"activity_timeout\":120}"));
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                // Only a subscribe to gathering-1 is answered and recorded; every other message is
                // ignored.
                if (text.contains("pusher:subscribe") && text.contains("\"gathering-1\"")) {
                    ws.send(event("pusher_internal:subscription_succeeded", "{}"));
                    subscribed.add(ws);
                }
            }
        }));
        // Points the activity at the local server; it must be set before setup() connects.
        server.preference("pusher_url", "ws://" + pusher.getHostName() + ":" + pusher.getPort());
        ActivityController<SocialListActivity> controller = Robolectric.buildActivity(SocialListActivity.class).setup();
        // Waits up to ten seconds and yields null if no subscription arrived.
        WebSocket ws = subscribed.poll(10, TimeUnit.SECONDS);

        String post = "{\"id\":7,\"kind\":\"post\",\"body\":\"Hello\"";
        ws.send(event("approved-post", post + ",\"media_objects\":[{\"id\":9,\"url\":\"http://x/a.jpg\"}]}"));
        assertEquals("http://x/a.jpg", first(MediaObjectProvider.getContentUri(1), "url", "social_object_id = 7"));
        assertEquals("Hello", first(SocialObjectProvider.getContentUri(1), "body", "_id = 7"));

        // The removal reuses id 7, so the row is updated in place: removed_at is set and the table
        // still holds one row.
        ws.send(event("remove-post", post + ",\"removed_at\":\"2024-05-01T10:00:00Z\"}"));
        assertEquals("2024-05-01T10:00:00Z", first(SocialObjectProvider.getContentUri(1), "removed_at", "_id = 7"));
        assertEquals("1", first(SocialObjectProvider.getContentUri(1), "count(*)", null));
        controller.destroy();
    }

    /**
     * Wraps data in a Pusher message whose data field is itself a JSON string, so inner quotes are
     * escaped; for example, data {"id":7} is embedded as "{\"id\":7}".
     */
    private static String event(String name, String data) {
        return "{\"event\":\"" + name + "\",\"channel\":\"gathering-1\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
    }

    /**
     * Polls until the query yields a first row, then returns that row's only column as a string.
     */
    private static String first(Uri uri, String column, String where) throws Exception {
        return TestServer.await(() -> {
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column}, where, null, null)) {
                return c.moveToFirst() ? c.getString(0) : null;
            }
        });
    }
}
