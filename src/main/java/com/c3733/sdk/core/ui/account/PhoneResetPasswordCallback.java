/*
 * Handles the reply to the password reset request. On either outcome it dismisses the loading
 * indicator and shows the message as a toast. On a successful reply it clears the phone, code and
 * both password fields, stops the shared countdown and pops the page.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class PhoneResetPasswordCallback extends ApiCallback {
    PhoneResetPasswordCallback(PhoneResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();

        ToastUtil.show(response.getMessage());

        // A reply can arrive here and still report failure; in that case the fields are kept so
        // the user can correct them.
        if (response.isSuccess()) {
            page.phoneInput.setText("");
            page.codeInput.setText("");
            page.newPasswordInput.setText("");
            page.confirmPasswordInput.setText("");

            CountdownManager.getInstance().stop();

            page.navigator.popPage();
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LoadingIndicator.dismiss();

        ToastUtil.show(errorMessage);
    }

    private PhoneResetPasswordView page;
}
