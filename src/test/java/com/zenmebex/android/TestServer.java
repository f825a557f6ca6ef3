/*
 * Starts a MockWebServer before each test, points the app's "api_url" setting at it, and shuts it
 * down afterwards. Static helpers seed content providers and poll for asynchronous results. The
 * bodies and statuses maps are looked up when each request arrives, so serve and status calls made
 * after the rule has started still take effect.
 */
package com.zenmebex.android;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The API on this machine: a MockWebServer that answers GETs of the served paths (others with "[]"),
 * and POSTs with the status set for them (201 by default). The app's "api_url" setting points at it.
 */
public class TestServer extends ExternalResource {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> bodies = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();

    public TestServer serve(String path, String json) {
        bodies.put(path, json);
        return this;
    }

    public TestServer status(String path, int status) {
        statuses.put(path, status);
        return this;
    }

    @Override
    protected void before() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so a registered path must match it exactly;
                // "/x?page=2" is not "/x".
                String path = request.getPath();
                if (request.getMethod().equals("GET")) {
                    // Only GET is treated as a read; every other method, PUT or DELETE as much as
                    // POST, takes the status branch with an empty body.
                    return new MockResponse().setBody(bodies.containsKey(path) ? bodies.get(path) : "[]");
                }
                return new MockResponse().setResponseCode(statuses.containsKey(path) ? statuses.get(path) : 201);
            }
        });
        server.start();
        // This runs after start so that server.url knows the bound port; the "/" makes the value a
        // base address for relative API paths.
        preference("api_url", server.url("/").toString());
    }

    @Override
    protected void after() {
        try {
            // A failure to shut down is dropped, so it cannot replace the test's own outcome.
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE. Booleans stay booleans so getBoolean can read them, and anything
     * else is stored as its string form, so 5 becomes "5". commit writes synchronously, so the
     * value is present before the caller's next line.
     */
    public void preference(String key, Object value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("application", 0).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        // Pairs run key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException, a
        // null value throws NullPointerException, and every value is stored as a string.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1].toString());
        }
        return values;
    }

    public static Uri insert(Uri uri, Object... pairs) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values(pairs));
    }

    /**
     * The first non-null answer of the check, run on the main looper until it gives one (5 s at most).
     */
    public static <T> T await(Callable<T> check) throws Exception {
        // 100 rounds with a 50 ms sleep bound the wait at about 5 s plus the time the checks take.
        // Idling the main looper first lets posted UI work run before each check.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T result = check.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
