/*
 * Drives the owning WebPageView's progress bar from the page's load progress.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    private WebPageView owner;

    ProgressChromeClient(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any other value, such as 40, sets the bar to 40 and makes it
        // visible again.
        if (newProgress == 100) {
            this.owner.progressBar.setVisibility(View.GONE);
            return;
        }
        this.owner.progressBar.setProgress(newProgress);
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }
}
