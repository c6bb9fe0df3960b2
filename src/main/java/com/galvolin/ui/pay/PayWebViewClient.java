package com.galvolin.ui.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the pay pages inside the pay WebView.
 */
class PayWebViewClient extends WebViewClient {
    final PayActivity activity;

    PayWebViewClient(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL, whatever its scheme, is loaded here; returning true stops the system from
        // handling it.
        view.loadUrl(url);
        return true;
    }
}
