/*
 * Receives the list panel's Boolean result. false asks footerBar to show, which is still subject
 * to showFooter's AppState check, and true sets the bar GONE.
 */
package com.c3733.sdk.core.ui.list;

import android.view.View;

import com.c3733.sdk.core.callback.ValueCallback;

final class VisibilityCallback implements ValueCallback {

    private GiftRecordView titleBar;

    VisibilityCallback(GiftRecordView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a non-null Boolean; anything else throws on the cast or when unboxed.
        Boolean empty = (Boolean) value;
        if (titleBar.footerBar != null) {
            if (!empty) {
                titleBar.footerBar.showFooter();
            } else {
                titleBar.footerBar.setVisibility(View.GONE);
            }
        }
    }

}
