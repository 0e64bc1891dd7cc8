/*
 * Pull-to-reload hook: it resets GiftRecordListView to page 1 and reloads without the spinner, and
 * that response clears the old rows.
 */
package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.widget.OnReloadListener;

final class ReloadListener
        implements OnReloadListener
{

    /**
     * 记录展示页面
     */
    private GiftRecordListView owner;

    ReloadListener(GiftRecordListView listView)
    {
        owner = listView;
    }

    // 页面加载
    @Override
    public final void onReload()
    {
        owner.page = 1;
        owner.loadPage(owner.page, false);
    }
}
