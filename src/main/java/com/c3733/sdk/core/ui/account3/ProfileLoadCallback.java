/*
 * Applies the reply to a profile reload to a QuickLoginView. A successful reply overwrites the
 * view's userInfo field by field, stores the reply and login options in SdkConfig, then passes the
 * profile to showProfile. Error code -11 sends the login view to its retry page. Every other
 * error, and any transport failure, toasts the message, calls onLoadFailed and scrolls the login
 * view to the top.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.game.sdk.core.SdkConfig;

/**
 * Handles the profile reload response. It updates the view's existing userInfo in place, while
 * CredentialLoginCallback builds a fresh one.
 */
public final class ProfileLoadCallback extends ApiCallback {
    private QuickLoginView view;

    public ProfileLoadCallback(QuickLoginView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        ToastUtil.show(message);
        this.view.onLoadFailed();
        this.view.loginView.scrollToTop();
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // Replies that arrive after the view is destroyed are dropped without touching any state.
        if (!this.view.destroyed) {
            if (apiResponse.isSuccess()) {
                this.view.userInfo.userId = apiResponse.getString("a");
                this.view.userInfo.mobile = apiResponse.getString("b");
                // Only the value 1 counts as verified; any other number gives false.
                this.view.userInfo.verified = apiResponse.getInt("c") == 1;
                this.view.userInfo.nickname = apiResponse.getString("d");
                this.view.userInfo.avatar = apiResponse.getString("h");
                this.view.userInfo.birthday = apiResponse.getString("birthday");
                this.view.userInfo.securityFlag = apiResponse.getInt("is_security");
                this.view.userInfo.pwdFlag = apiResponse.getInt("is_pwd");
                this.view.userInfo.email = apiResponse.getString("email");
                this.view.userInfo.question = apiResponse.getString("question_1");
                this.view.userInfo.title = apiResponse.getString("title");
                SdkConfig.getInstance();
                SdkConfig.updateLoginOptions(apiResponse);
                // The next automatic login uses the reply's credential, as CredentialLoginCallback does.
                SdkConfig.setLoginType(2);
                SdkConfig.saveLoginResponse(apiResponse);
                // The device id comes from the local context, not from the reply.
                this.view.userInfo.deviceId = AppUtils.getDeviceId(this.view.getContext());
                // userInfo must be fully filled before this call, because the same object is
                // handed on.
                this.view.showProfile(this.view.userInfo, true);
            } else if (apiResponse.getCode() == -11) {
                ToastUtil.show(apiResponse.getMessage());
                this.view.onLoadFailed();
                this.view.loginView.showRetryPage();
            } else {
                ToastUtil.show(apiResponse.getMessage());
                this.view.onLoadFailed();
                this.view.loginView.scrollToTop();
            }
        }
    }
}
