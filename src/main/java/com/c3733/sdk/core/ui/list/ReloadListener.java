/*
 * Starts over from page 1 without a loading indicator; PageLoadCallback sees pageMode 1 and
 * replaces the records.
 */
package com.c3733.sdk.core.ui.list;

import com.c3733.sdk.core.widget.OnReloadListener;

final class ReloadListener implements OnReloadListener {

    private GiftCardListView listView;

    ReloadListener(GiftCardListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onReload() {
        listView.pageNumber = 1;
        listView.loadPage(listView.pageNumber, false);
    }

}
