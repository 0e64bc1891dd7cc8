/*
 * Restarts GiftPackageFooterListPanel's list from its first page whenever a reload is asked for.
 */
package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.widget.OnReloadListener;

final class FooterReloadListener implements OnReloadListener {

    private GiftPackageFooterListPanel owner;

    FooterReloadListener(GiftPackageFooterListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onReload() {
        // The panel's own counter is reset first, so it agrees with the page loaded.
        owner.page = 1;
        owner.loadPage(owner.page, false);
    }
}
