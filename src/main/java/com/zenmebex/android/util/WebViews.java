/*
 * Shows an HTML string, decoded as UTF-8, in the activity's WebView with the given id.
 */
package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public class WebViews {

    public static void displayContent(Activity activity, int webViewId, String html) {
        WebView webView = (WebView) activity.findViewById(webViewId);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
