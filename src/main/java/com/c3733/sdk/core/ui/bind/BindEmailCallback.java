/*
 * Handles the reply to a bind-email or replace-email request from BindEmailView. It always hides
 * the loading indicator and shows the message. On a successful response it records the email,
 * notifies the listener if there is one, stops the shared countdown and pops the page.
 */
package com.c3733.sdk.core.ui.bind;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;

final class BindEmailCallback extends ApiCallback {

    private String account;
    private BindEmailView view;

    BindEmailCallback(BindEmailView view, String account) {
        super();
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        ToastUtil.show(response.getMessage());
        if (response.isSuccess()) {
            UserInfo info = CoreApi.getUserInfo();
            // account is the trimmed address that the request sent, so the cached user info
            // matches what was submitted.
            if (null != info) info.email = account;
            if (null != view.onBoundListener) view.onBoundListener.onBound();
            CountdownManager.getInstance().stop();
            view.floatView.popPage();
        }
    }

}
