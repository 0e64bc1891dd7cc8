package com.c3733.sdk.core.widget;

/**
 * Told when a PullListView is scrolled to its end: the owner loads the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
