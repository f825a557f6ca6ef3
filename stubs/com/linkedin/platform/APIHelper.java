// Stand-in for the LinkedIn Mobile SDK's APIHelper: it really fetches the URL it is given, with its scheme,
// host and port replaced by the setting "linkedin_api_url" of the "application" preferences when that is set
// (so that runs and tests point it at this machine), and hands the JSON body to the listener.
package com.linkedin.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class APIHelper {
    private static final APIHelper INSTANCE = new APIHelper();
    private final OkHttpClient client = new OkHttpClient();

    public static APIHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Sends no Authorization header, whereas the LinkedIn SDK adds the session's access token to
     * each request.
     */
    public void getRequest(Context context, String url, ApiListener listener) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String base = context.getSharedPreferences("application", Context.MODE_PRIVATE).getString("linkedin_api_url", null);
        if (base != null) {
            HttpUrl baseUrl = HttpUrl.get(base);
            httpUrl = httpUrl.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onApiError(new LIApiError(e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                int code = response.code();
                handler.post(() -> {
                    ApiResponse apiResponse = response.isSuccessful() ? ApiResponse.parse(body) : null;
                    if (apiResponse != null) {
                        listener.onApiSuccess(apiResponse);
                    } else {
                        listener.onApiError(new LIApiError("HTTP " + code + ": " + body));
                    }
                });
            }
        });
    }
}
