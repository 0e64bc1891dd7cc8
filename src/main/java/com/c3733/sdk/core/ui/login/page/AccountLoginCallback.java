/*
 * The loading indicator is dismissed first on every path. A successful reply fills a UserInfo,
 * replaces the stored login state and hands the user to LoginView.onLoginSuccess. Code -11 toasts
 * and opens the retry page. Every other outcome, including a request failure, scrolls the form to
 * the top and toasts the message.
 */
package com.c3733.sdk.core.ui.login.page;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.game.sdk.core.SdkConfig;

/**
 * Result of a login or register by username and password (AccountView, RegisterView, the quick
 * account of QuickLoginView). Both replies carry the logged-in account; the username and password
 * come from the form.
 */
final class AccountLoginCallback extends ApiCallback {
    private final LoginView loginView;
    private final String username;
    private final String password;

    AccountLoginCallback(LoginView loginView, String username, String password) {
        this.loginView = loginView;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        // Scrolling up before the toast puts the form's top back in view, the same as the
        // unsuccessful-reply branch below.
        loginView.scrollToTop();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (response.isSuccess()) {
            UserInfo user = new UserInfo();
            // The single-letter keys are read as they stand. Only c equal to 1 sets verified.
            user.userId = response.getString("a");
            user.mobile = response.getString("b");
            user.verified = response.getInt("c") == 1;
            user.nickname = response.getString("d");
            user.avatar = response.getString("h");
            user.birthday = response.getString("birthday");
            user.securityFlag = response.getInt("is_security");
            user.pwdFlag = response.getInt("is_pwd");
            user.email = response.getString("email");
            user.question = response.getString("question_1");
            user.title = response.getString("title");
            // Username and password are the ones typed into the form, not values from the reply,
            // so the saved account matches what the user entered.
            user.username = username;
            user.password = password;
            user.deviceId = AppUtils.getDeviceId(loginView.getContext());
            // Reset before the save, or the fresh reply would be wiped.
            SdkConfig.reset();
            SdkConfig.saveLoginResponse(response);
            // Set after the save so it is not undone by the reset above.
            SdkConfig.setLoginType(0);
            loginView.onLoginSuccess(user, true);
        } else if (response.getCode() == -11) {
            ToastUtil.show(response.getMessage());
            loginView.showRetryPage();
        } else {
            loginView.scrollToTop();
            ToastUtil.show(response.getMessage());
        }
    }
}
