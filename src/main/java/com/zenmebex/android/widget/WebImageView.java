/*
 * Shows a placeholder and fetches the URL through the shared ImageLoader. It swaps in the decoded
 * bitmap on the UI thread if the view still wants that URL.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenmebex.android.util.Log;
import com.zenmebex.android.util.UI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * An image view that shows the image of a URL.
 */
public class WebImageView extends AppCompatImageView {
    /**
     * The latest requested URL; responses for any earlier URL are dropped.
     */
    private String url;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the placeholder until the image of the URL has loaded.
     */
    public void setImageURL(String url, Drawable placeholder) {
        this.url = url;
        setImageDrawable(placeholder);
        ImageLoader.getInstance(getContext()).asyncRequest(url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Decoding runs on the network thread. An unsuccessful response gives null, and
                // the placeholder stays.
                Bitmap bitmap = response.isSuccessful() ? UI.decodeStream(response.body().byteStream(), null) : null;
                response.close();
                post(() -> {
                    // Runs on the UI thread. If setImageURL(B) was called before A's reply
                    // arrived, A's bitmap is discarded here and does not replace B's.
                    if (bitmap != null && url.equals(WebImageView.this.url)) {
                        setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("WebImageView", url + ": " + e.getMessage());
            }
        });
    }
}
