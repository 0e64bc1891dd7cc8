/*
 * Undoes the send-code click when the code cannot be sent. BindEmailView disables the button and
 * starts the shared countdown before the request goes out. A transport failure, or a reply that is
 * not a success, re-enables the button, restores its label and stops the countdown. A successful
 * reply leaves the countdown running. The message is shown in every case.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class BindEmailSendCodeCallback extends ApiCallback {

    private BindEmailView view;

    BindEmailSendCodeCallback(BindEmailView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        view.sendCodeButton.setEnabled(true);
        view.sendCodeButton.setText(Strings.SEND_CODE);
        CountdownManager.getInstance().stop();
        ToastUtil.show(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (!response.isSuccess()) {
            view.sendCodeButton.setEnabled(true);
            view.sendCodeButton.setText(Strings.SEND_CODE);
            CountdownManager.getInstance().stop();
        }
        ToastUtil.show(response.getMessage());
    }

}
