package com.c3733.sdk.core.ui.login.page;

import android.text.TextUtils;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * The account lookup for ModeView's email row: an account with an email goes on to the email-code
 * page for that address.
 */
final class ModeCheckCallback extends ApiCallback {
    private final ModeView view;

    ModeCheckCallback(ModeView view) {
        this.view = view;
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        view.showError(msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (!response.isSuccess()) {
            view.showError(response.getMessage());
            return;
        }
        String email = response.getString("email");
        if (TextUtils.isEmpty(email)) {
            view.showError(Strings.noEmailBound);
        } else {
            view.loginView.showForgotPasswordEmailPage(email);
        }
    }
}
