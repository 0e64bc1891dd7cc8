/*
 * Handles the reply to verifying the current email. Every outcome hides the loading indicator and
 * toasts the message or reason, and a successful one moves on to binding a new address.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingIndicator;

final class OldEmailVerifyCallback extends ApiCallback {
    private ChangeEmailView view;

    private String sceneId;

    OldEmailVerifyCallback(ChangeEmailView view, String sceneId) {
        this.view = view;
        this.sceneId = sceneId;
    }

    @Override
    public final void onFailure(int status, String reason) {
        LoadingIndicator.dismiss();
        ToastUtil.show(reason);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        ToastUtil.show(response.getMessage());
        // Stops the countdown, pops this page and pushes a BindEmailView that reuses the same
        // float view, scene id and bound listener.
        if (response.isSuccess()) {
            CountdownManager.getInstance().stop();
            this.view.floatView.popPage();
            this.view.floatView.pushView(new BindEmailView(this.view.getContext(), view.floatView, this.sceneId, this.view.onBoundListener));
        }

    }
}
