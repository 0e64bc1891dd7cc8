/*
 * When the message center closes, this requests the unread count again; its callback then rebuilds
 * the menu with the new total.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.ui.message.CloseListener;

final class MessageRefreshListener
        implements CloseListener
{

    private UserCenterView owner;

    MessageRefreshListener(UserCenterView view)
    {
        owner = view;
    }

    public final void onClosed()
    {
        owner.loadUnreadCount();
    }
}
