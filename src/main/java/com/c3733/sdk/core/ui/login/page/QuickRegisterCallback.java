/*
 * Carries the reply of SdkApi.registerOne back to QuickLoginView. Both paths first dismiss the
 * loading indicator that register showed. A transport failure or an unsuccessful reply calls
 * onRegisterFailed, which clears the registering flag so the button can try again, and toasts the
 * message. A success hands the username and password to onRegistered.
 */
package com.c3733.sdk.core.ui.login.page;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * Result of the one-tap register: the new account's username and password.
 */
final class QuickRegisterCallback extends ApiCallback {
    private final QuickLoginView view;

    QuickRegisterCallback(QuickLoginView view) {
        this.view = view;
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        view.onRegisterFailed();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (response.isSuccess()) {
            view.onRegistered(response.getString("username"), response.getString("password"));
        } else {
            view.onRegisterFailed();
            ToastUtil.show(response.getMessage());
        }
    }
}
