/*
 * Sends blocking GET and POST calls, each asking for JSON, to URIs resolved against one base URL,
 * over a client shared by all endpoints; callers must close the returned Response.
 */
package com.zenmebex.android.api;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The API: paths are resolved against its base URL.
 */
public class APIEndpoint {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final URI baseUri;

    public APIEndpoint(String baseUrl) {
        baseUri = URI.create(baseUrl);
    }

    public Response get(URI uri) throws IOException {
        return execute(new Request.Builder().url(baseUri.resolve(uri).toString()).get());
    }

    public Response post(URI uri, RequestBody body) throws IOException {
        return execute(new Request.Builder().url(baseUri.resolve(uri).toString()).post(body));
    }

    private Response execute(Request.Builder request) throws IOException {
        return CLIENT.newCall(request.header("Accept", "application/json").build()).execute();
    }
}
