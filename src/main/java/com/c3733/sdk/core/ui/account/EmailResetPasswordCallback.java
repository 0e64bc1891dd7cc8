/*
 * Handles the reset-password reply: the loading indicator is dismissed and a toast is shown in
 * every case, and only a response that reports success stops the shared countdown and pops the
 * reset page.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class EmailResetPasswordCallback extends ApiCallback {
    private EmailResetPasswordView owner;
    EmailResetPasswordCallback(EmailResetPasswordView owner) {
        this.owner = owner;
    }
    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        ToastUtil.show(response.getMessage());
        if (response.isSuccess()) {
            // Stops the countdown before closing the page, the same order the back button uses.
            CountdownManager.getInstance().stop();
            owner.listener.popPage();
        }
    }
}
