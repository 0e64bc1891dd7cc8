package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.widget.OnRefreshListener;

/**
 * Pull callback that fetches owner.page, the page after the last one that returned rows, without
 * the loading indicator.
 */
final class LoadMoreListener
        implements OnRefreshListener
{
    //  记录展示页面
    private GiftRecordListView owner;

    LoadMoreListener(GiftRecordListView listView)
    {
        owner = listView;
    }

    @Override
    public final void onRefresh()
    {
        owner.loadPage(owner.page, false);
    }
}
