/*
 * Handles the reply to a change-email code request. It hides the loading indicator and toasts the
 * reply's message or the failure reason. On any failure it re-enables the send-code button and
 * stops the shared countdown.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class ChangeEmailSendCodeCallback extends ApiCallback {
    private ChangeEmailView view;

    ChangeEmailSendCodeCallback(ChangeEmailView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int status, String reason) {
        LoadingIndicator.dismiss();
        this.view.sendCodeButton.setEnabled(true);
        this.view.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();
        ToastUtil.show(reason);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        // A reply that arrives but reports failure gets the same reset as onFailure, so the user
        // can request a code again at once.
        if (!response.isSuccess()) {
            this.view.sendCodeButton.setEnabled(true);
            this.view.sendCodeButton.setText(Strings.SEND_CODE);
            CountdownManager.getInstance().stop();
        }
        ToastUtil.show(response.getMessage());
    }
}
