package com.c3733.sdk.core.ui.list;

import com.c3733.sdk.core.widget.OnRefreshListener;

final class LoadMoreListener implements OnRefreshListener {

    private GiftCardListView listView;

    LoadMoreListener(GiftCardListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onRefresh() {
        // Requests pageNumber unchanged. onSuccess advances it after each non-empty page, so this
        // fetches the next page.
        listView.loadPage(listView.pageNumber, false);
    }

}
