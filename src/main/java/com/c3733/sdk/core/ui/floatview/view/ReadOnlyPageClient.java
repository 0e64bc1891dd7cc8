/*
 * Web client for a WebPageView that never follows a link, because every URL load is claimed and
 * dropped. JavaScript is turned off once a page has finished loading.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ReadOnlyPageClient extends WebViewClient {
    private WebPageView owner;

    ReadOnlyPageClient(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells WebView that the URL was handled here, so no navigation happens.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {}

    @Override
    public final void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(false);
        super.onPageFinished(view, url);
    }
}
