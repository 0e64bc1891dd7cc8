/*
 * Handles the reply to a send-code request from PhoneLoginView.sendVerifyCode. A transport
 * failure, or a response whose isSuccess() is false, undoes what sendVerifyCode set up: it
 * re-enables the button, restores its text, stops the countdown and scrolls to the top. Every
 * outcome dismisses the loading indicator and ends in a toast.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class PhoneLoginSendCodeCallback extends ApiCallback {
    private PhoneLoginView owner;

    PhoneLoginSendCodeCallback(PhoneLoginView view) {
        owner = view;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        LoadingIndicator.dismiss();
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();
        owner.loginDialog.scrollToTop();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (!response.isSuccess()) {
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(Strings.SEND_CODE);
            owner.loginDialog.scrollToTop();
            CountdownManager.getInstance().stop();
        }
        // This toast is shown on success as well, so the user sees the server's message either
        // way.
        ToastUtil.show(response.getMessage());
    }
}
