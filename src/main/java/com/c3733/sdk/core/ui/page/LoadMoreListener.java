/*
 * Hands the list widget's load-more event to its gift record list, which then loads its stored
 * page number.
 */
package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.widget.OnLoadMoreListener;

final class LoadMoreListener
        implements OnLoadMoreListener
{
    //  记录展示页面
    private GiftRecordListView owner;

    LoadMoreListener(GiftRecordListView listView)
    {
        owner = listView;
    }

    @Override
    public final void onLoadMore()
    {
        owner.loadPage(owner.page, false);
    }
}
