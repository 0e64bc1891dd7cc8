/*
 * Handles the reply to a reset request made from ChosenQuestionResetView. Every outcome first
 * dismisses the loading indicator. Transport failures show the error inside the view, while server
 * replies are shown as a toast.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class ChosenQuestionResetCallback extends ApiCallback {
    private ChosenQuestionResetView owner;

    ChosenQuestionResetCallback(ChosenQuestionResetView bindInfoView) {
        this.owner = bindInfoView;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        this.owner.showError(message);
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        LoadingIndicator.dismiss();
        ToastUtil.show(apiResponse.getMessage());
        // Only an accepted reply clears the password field and returns to login; a rejected reply
        // leaves the input in place for another try.
        if (apiResponse.isSuccess()) {
            this.owner.passwordInput.setText("");
            this.owner.listener.onBackPressedLogin();
        }
    }
}
