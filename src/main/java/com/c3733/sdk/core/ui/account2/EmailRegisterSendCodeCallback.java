/*
 * Handles the reply to an email-register send-code request by dismissing the loading indicator and
 * toasting the result. On failure or an unsuccessful response, it re-enables the send button,
 * restores its label and stops the shared countdown so the user can ask again.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingIndicator;

final class EmailRegisterSendCodeCallback extends ApiCallback {
    private EmailRegisterView owner;

    EmailRegisterSendCodeCallback(EmailRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        owner.sendCodeButton.setEnabled(true);
        owner.sendCodeButton.setText(Strings.sendCode);
        CountdownManager.getInstance().stop();
        owner.showError(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();

        if (!response.isSuccess()) {
            owner.sendCodeButton.setEnabled(true);
            owner.sendCodeButton.setText(Strings.sendCode);
            CountdownManager.getInstance().stop();
        }
        // Runs for both outcomes, so a successful response's message is shown too.
        owner.showError(response.getMessage());
    }
}
