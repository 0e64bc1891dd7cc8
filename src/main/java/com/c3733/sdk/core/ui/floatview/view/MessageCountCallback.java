/*
 * Receives the unread-count response that UserCenterView.loadUnreadCount requests. It stores
 * messages plus notices in msgCount and rebuilds the menu so the message row shows the total.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.UnreadCountResult;

final class MessageCountCallback extends ApiCallback
{

    private UserCenterView owner;

    MessageCountCallback(UserCenterView view)
    {
        owner = view;
    }

    public final void onSuccess(ApiResponse apiresponse)
    {
        super.onSuccess(apiresponse);
        UnreadCountResult result = new UnreadCountResult(apiresponse);
        // Example: 2 messages and 3 notices give a msgCount of 5.
        owner.msgCount = result.messageCount + result.noticeCount;
        owner.refreshMenu();
    }
}
