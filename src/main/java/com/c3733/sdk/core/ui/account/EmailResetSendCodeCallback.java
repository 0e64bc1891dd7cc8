/*
 * Handles the send-code reply. The view has already disabled the button and started a 60-second
 * countdown before the request, so a transport failure or an unsuccessful response undoes that: it
 * re-enables the button, restores its label and stops the countdown.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class EmailResetSendCodeCallback extends ApiCallback {
    private EmailResetPasswordView owner;
    EmailResetSendCodeCallback(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (!response.isSuccess()) {
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(Strings.SEND_CODE);
            CountdownManager.getInstance().stop();
        }
        // The server message is toasted whether or not the code was sent.
        ToastUtil.show(response.getMessage());
    }
}
