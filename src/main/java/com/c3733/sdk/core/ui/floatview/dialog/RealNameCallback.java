package com.c3733.sdk.core.ui.floatview.dialog;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * The real-name reply. The server's message is shown either way; on success the dialog closes and
 * the user info is fetched again, so the user centre shows the new verification state.
 */
final class RealNameCallback extends ApiCallback {
    private final RealNameDialog owner;

    RealNameCallback(RealNameDialog owner) {
        this.owner = owner;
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
            owner.dismiss();
            com.game.sdk.core.CoreApi.getCoreApi().updateAccountMenu(null);
        }
    }
}
