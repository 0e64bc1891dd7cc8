/*
 * Requests the next page without a loading indicator by passing GiftCardListView's pageNumber,
 * which already points past the last non-empty page loaded.
 */
package com.c3733.sdk.core.ui.list;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {

    private GiftCardListView listView;

    LoadMoreListener(GiftCardListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onLoadMore() {
        listView.loadPage(listView.pageNumber, false);
    }

}
