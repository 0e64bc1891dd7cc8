/*
 * Maps tab ids from the side menu to pages. Each page is created once, cached in a FloatMenuView
 * field, and pushed onto the page stack on every click. The open-game tab starts the game centre
 * instead.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.gift.VipPanel;
import com.c3733.sdk.core.ui.page.ToolboxPage;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.widget.OnMenuItemClickListener;

final class MenuItemClickListener implements OnMenuItemClickListener
{
    private FloatMenuView owner;
    private Context context;
    MenuItemClickListener(FloatMenuView view,Context context)
    {
        this.owner = view;
        this.context = context;
    }

    @Override
    public final void onMenuItemClick(int itemId)
    {
        switch (itemId)
        {
        case 4104:
            owner.showUserCenter();
            break;
        case 4101:
            // No page opens for this tab, so the highlight goes back to the tab in lastMenuId.
            owner.sideMenu.selectItemById(owner.lastMenuId);
            AppUtils.openGameCenter(context);
            break;
        case 4102:
            if (owner.toolboxPanel == null)
            {
                owner.toolboxPanel = new ToolboxPage(owner.getContext(),
                    owner);
            }
            owner.panelManager.push(owner.toolboxPanel);
            break;
        case 4099:
            owner.showGiftTab();
            break;
        case 4106:
            if (owner.morePanel == null)
            {
                owner.morePanel = new FloatPanel(owner.getContext(),owner);
                // The URL is loaded only when the panel is first created and only if it is not
                // empty; a cached panel keeps whatever it loaded.
                if (!TextUtils.isEmpty(PageUrls.getPageUrl()))
                {
                    owner.morePanel.loadUrl(PageUrls.getPageUrl());
                }
            }
            owner.panelManager.push(owner.morePanel);
            break;
        case 4107:
            if (owner.vipPanel == null)
            {
                owner.vipPanel = new VipPanel(owner.getContext(), owner);
            }
            owner.panelManager.push(owner.vipPanel);
            break;
        }
        // Any id other than the open-game one, including one that no case handles, becomes the tab
        // to return to.
        if (itemId != 4101)
        {
            owner.lastMenuId = itemId;
        }

    }
}
