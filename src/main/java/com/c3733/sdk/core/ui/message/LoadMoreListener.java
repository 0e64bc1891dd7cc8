/*
 * Load-more handler for NewsListView: it requests currentPage, which NewsLoadCallback raises after
 * each page with rows, so the next call asks for the following page.
 */
package com.c3733.sdk.core.ui.message;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener implements OnLoadMoreListener {
    private NewsListView recordView;

    LoadMoreListener(NewsListView recordView){
        this.recordView = recordView;
    }

    @Override
    public final void onLoadMore() {
        recordView.loadPage(recordView.currentPage);
    }
}
