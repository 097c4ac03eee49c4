/*
 * Keeps link navigation inside the same WebView: it loads each requested URL there and returns
 * true, so no other app is asked to open the link.
 */
package com.dratabex.englishtobengalidictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
