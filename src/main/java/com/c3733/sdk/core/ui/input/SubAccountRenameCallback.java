/*
 * Handles the rename reply for AccountInputDialog the same way as the create reply. It dismisses
 * the loading indicator and shows the message, and on success it notifies the optional listener
 * and closes the dialog.
 */
package com.c3733.sdk.core.ui.input;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class SubAccountRenameCallback extends ApiCallback {
    private AccountInputDialog owner;

    SubAccountRenameCallback(AccountInputDialog owner) {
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
            if (owner.listener != null)
                owner.listener.onAccountChanged();
            // dialog is non-null here because the request is only sent from a click inside the
            // shown dialog.
            owner.dialog.dismiss();
        }
    }
}
