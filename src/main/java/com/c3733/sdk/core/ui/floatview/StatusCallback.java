/*
 * Handles the status request that show() makes when no user is logged in. The loading indicator is
 * dismissed on both outcomes. A successful answer opens the user centre if no page is showing, or
 * else refreshes its header. A failure or an unsuccessful answer shows the message and closes the
 * menu.
 */
package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class StatusCallback extends ApiCallback
{
    private FloatMenuView owner;
    StatusCallback(FloatMenuView view)
    {
        owner = view;
    }

    @Override
    public final void onFailure(int code, String msg)
    {
        LoadingIndicator.dismiss();
        ToastUtil.show(msg);
        owner.collapseOnDismiss();
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        LoadingIndicator.dismiss();
        if (response.isSuccess())
        {
            if(owner.panelManager.current() == null){
                owner.showUserCenter();
            } else if (owner.userCenter != null)
            {
                owner.userCenter.updateHeader();
            }
        }
        else
        {
            ToastUtil.show(response.getMessage());
            owner.collapseOnDismiss();
        }
    }
}
