/*
 * Handles the reply to the SMS code request, which the reset page sent after already disabling its
 * button and starting a 60-second countdown. If the request fails, whether as a reply that reports
 * failure or through onFailure, it re-enables the button, restores the send label and stops the
 * countdown. On every outcome it dismisses the loading indicator and shows the message as a toast.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class PhoneResetSendCodeCallback extends ApiCallback {
    PhoneResetSendCodeCallback(PhoneResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();

        // A successful reply leaves the countdown the page started running; only a failed one
        // undoes it, so the user can ask again at once.
        if (!response.isSuccess()) {
            page.sendCodeButton.setEnabled(true);

            page.sendCodeButton.setText(Strings.SEND_CODE);

            CountdownManager.getInstance().stop();
        }

        ToastUtil.show(response.getMessage());
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LoadingIndicator.dismiss();
        // A transport failure gets the same undo as a failed reply, before the error text is
        // shown.
        page.sendCodeButton.setEnabled(true);
        page.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();
        ToastUtil.show(errorMessage);
    }

    private PhoneResetPasswordView page;
}
