package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;

/**
 * On success, refreshes the record panel only if dismiss() has not released it in the meantime.
 */
final class RefreshCallback extends ApiCallback
{
    private FloatMenuView owner;
    RefreshCallback(FloatMenuView view)
    {
        owner = view;
    }

    @Override
    public final void onSuccess(ApiResponse response)
    {
        // the server refused the user (the session is over): the menu closes with its message
        if (!response.isSuccess())
        {
            ToastUtil.show(response.getMessage());
            owner.collapseOnDismiss();
            return;
        }
        if (owner.userCenter != null)
        {
            owner.userCenter.updateHeader();
        }
    }
}
