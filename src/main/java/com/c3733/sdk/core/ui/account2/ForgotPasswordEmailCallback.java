/*
 * Handles the reset-password reply for ForgotPasswordEmailView. Both outcomes dismiss the loading
 * indicator and toast the message; only a successful response stops the shared countdown and
 * returns to the login page.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class ForgotPasswordEmailCallback extends ApiCallback {
    private ForgotPasswordEmailView owner;

    ForgotPasswordEmailCallback(ForgotPasswordEmailView owner) {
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
            // Stopping here keeps the countdown from running on after the reset is done.
            CountdownManager.getInstance().stop();
            owner.listener.onBackPressedLogin();
        }
    }
}
