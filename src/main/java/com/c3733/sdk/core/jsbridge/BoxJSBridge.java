package com.c3733.sdk.core.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The "BOX" object of the SDK's web pages: what the box's pages may ask of the view that shows
 * them. Calls come on the web view's bridge thread and run on the main thread.
 */
public final class BoxJSBridge {

    /**
     * The view that shows the page.
     */
    public interface BoxJSInterface {

        /** The page asks to be closed. */
        void close();
    }

    private final BoxJSInterface host;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BoxJSBridge(BoxJSInterface host) {
        this.host = host;
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.close();
            }
        });
    }
}
