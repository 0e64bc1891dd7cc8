/*
 * Keeps http and https links inside the WebView and hands every other scheme to the system as a
 * VIEW intent.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.Logger;

final class UrlOverrideClient extends WebViewClient {
    private WebPageView owner;

    UrlOverrideClient(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            Logger.debug("web jump to", url);
            view.loadUrl(url);
        } else {
            // Non-http URLs are not loaded here. NEW_TASK is needed because the owner's context
            // need not be an Activity, and a failed launch shows a toast.
            view.stopLoading();
            try {
                Logger.debug("open url", url);
                Uri uri = Uri.parse(url);
                Intent it = new Intent("android.intent.action.VIEW", uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.getContext().startActivity(it);
            } catch (Exception e) {
                ToastUtil.show(Strings.openUrlFailed);
                e.printStackTrace();
            }
        }
        // Returning true tells the WebView that both branches have handled the URL themselves.
        return true;
    }
}
