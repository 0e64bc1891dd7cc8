/*
 * Wraps a WebView with a thin progress bar over it, exposes itself to page scripts as ttw_w and a
 * BoxJSBridge as BOX, and loads the given URL at construction. Link handling goes through
 * UrlOverrideClient and progress goes through ProgressChromeClient, which writes to the
 * package-private progressBar. A page's close request is moved to the UI thread and then passed to
 * the registered ViewCallback. destroy must be the last call made on the view.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.jsbridge.BoxJSBridge;
import com.c3733.sdk.core.jsbridge.BoxJSBridge.BoxJSInterface;

@SuppressLint({"JavascriptInterface", "ResourceAsColor"})
public final class WebPageView extends BaseFloatView implements BoxJSInterface {
    private WebView webView;
    ProgressBar progressBar;
    private ViewCallback closeCallback;

    public WebPageView(Context context, String url) {
        this(context, url, true);
    }

    public WebPageView(Context context, String url, boolean interact) {
        super(context);
        // webView must already exist here, so super(context) has to have run initViews. When
        // interact is false, a ReadOnlyPageClient is set as the web view client.
        if (!interact) {
            this.webView.setWebViewClient(new ReadOnlyPageClient(this));
        }
        this.webView.loadUrl(url);
    }

    @Override
    protected final void initViews(Context context) {
        // -1 is opaque white, 0xFFFFFFFF.
        setBackgroundColor(-1);
        RelativeLayout rootLayout = new RelativeLayout(context);
        addView(rootLayout, new RelativeLayout.LayoutParams(-1, -1));
        this.webView = com.c3733.sdk.core.base.ViewFactory.createWebView(context, true);
        // Both names become global objects in page scripts. From API 17 on, only methods marked
        // JavascriptInterface can be called through them.
        this.webView.addJavascriptInterface(this, "ttw_w");
        this.webView.addJavascriptInterface(new BoxJSBridge(this), "BOX");
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(-1, -1);
        rootLayout.addView(this.webView, webParams);
        this.progressBar = com.c3733.sdk.core.base.ViewFactory.createProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-1, getPixelWith750(10));
        rootLayout.addView(this.progressBar, progressParams);
    }

    @Override
    protected final void initData(Context context) {}

    @Override
    protected final void initListeners(Context context) {
        this.webView.setWebViewClient(new UrlOverrideClient(this));
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * The page asked to be closed (ttw_w.close() or BOX.close()): the close callback is told.
     */
    @Override
    @JavascriptInterface
    public final void close() {
        // Script calls arrive on a WebView background thread, so the work is posted to this view's
        // UI thread before the callback runs.
        post(new CloseTask(this));
    }

    /**
     * Told when the page asks to be closed.
     */
    public final void setCloseCallback(ViewCallback callback) {
        closeCallback = callback;
    }

    final void notifyClose() {
        // With no callback set, a close request is ignored.
        if (closeCallback != null) {
            closeCallback.onFinish();
        }
    }

    /**
     * Shows the given HTML in place of the page; relative links resolve against baseUrl.
     */
    public final void loadContent(String html, String baseUrl) {
        this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Goes one page back in the web view's history; false when there is none.
     */
    public final boolean goBack() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    public final void destroy() {
        // Loading is stopped and the WebView is removed from this layout before it is destroyed,
        // and no WebView method may be called after that.
        this.webView.stopLoading();
        removeAllViews();
        this.webView.destroy();
    }

    @Override
    public final void onClick(View v) {}
}
