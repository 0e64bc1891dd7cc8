/*
 * Handles the create reply for AccountInputDialog. Both outcomes dismiss the loading indicator and
 * show the message; only a successful response notifies the optional listener and closes the
 * dialog.
 */
package com.c3733.sdk.core.ui.input;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class SubAccountCreateCallback extends ApiCallback {
    private AccountInputDialog owner;

    SubAccountCreateCallback(AccountInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        owner.showError(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        ToastUtil.show(response.getMessage());
        if (response.isSuccess()) {
            // The listener can be null, so it is checked; notification comes before the dialog
            // closes.
            if (owner.listener != null)
                owner.listener.onAccountChanged();
            owner.dialog.dismiss();
        }
    }
}
