/*
 * When the list asks for more rows, requests the panel's stored next page without showing the
 * modal loading indicator.
 */
package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class FooterLoadMoreListener implements OnLoadMoreListener {

    private GiftPackageFooterListPanel owner;

    FooterLoadMoreListener(GiftPackageFooterListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadMore() {
        owner.loadPage(owner.page, false);
    }
}
