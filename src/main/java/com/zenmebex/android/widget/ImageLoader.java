/*
 * One shared OkHttpClient, created once, runs all image GET requests.
 */
package com.zenmebex.android.widget;

import android.content.Context;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches images in the background.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void asyncRequest(String url, Callback callback) {
        // Returns at once; the callback runs on an OkHttp worker thread, not the main thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
