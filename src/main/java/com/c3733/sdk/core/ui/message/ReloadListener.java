/*
 * Pull-to-refresh for NewsListView: currentPage goes back to 1, and a page-1 result makes
 * NewsLoadCallback clear every list before refilling it.
 */
package com.c3733.sdk.core.ui.message;

import com.c3733.sdk.core.widget.OnReloadListener;

final class ReloadListener implements OnReloadListener {
    private NewsListView recordView;

    ReloadListener(NewsListView recordView){
        this.recordView = recordView;
    }

    @Override
    public final void onReload() {
        recordView.currentPage = 1;
        recordView.loadPage(recordView.currentPage);
    }
}
