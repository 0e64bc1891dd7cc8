/*
 * Receives the result of the email registration request sent from EmailRegisterView. Both
 * callbacks first dismiss the loading indicator that the view showed before sending. A successful
 * response becomes a UserInfo built from response keys plus the email and password captured at
 * submit time, is stored in SdkConfig and is handed to the view's navigator. Other outcomes toast
 * the server message, and one code also opens a retry page.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.game.sdk.core.SdkConfig;

final class EmailRegisterCallback extends ApiCallback {
    private EmailRegisterView view;
    private String email;
    private String password;

    /**
     * The email and password are the values validated in EmailRegisterView.onClick, kept so the
     * success path can fill username, email and password from what the user typed.
     */
    EmailRegisterCallback(EmailRegisterView view, String email, String password) {
        this.view = view;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (response.isSuccess()) {
            UserInfo user = new UserInfo();
            user.userId = response.getString("a");
            user.mobile = response.getString("b");
            user.verified = response.getInt("c") == 1;
            user.nickname = response.getString("d");
            user.avatar = response.getString("h");
            user.birthday = response.getString("birthday");
            user.securityFlag = response.getInt("is_security");
            user.pwdFlag = response.getInt("is_pwd");
            user.question = response.getString("question_1");
            user.title = response.getString("title");
            // Reset runs before the save, so the login response is written onto a freshly reset
            // config.
            SdkConfig.reset();
            SdkConfig.saveLoginResponse(response);
            user.username = email;
            user.email = email;
            user.password = password;
            user.channel = SdkLauncher.getChannelName();

            SdkConfig.setLoginType(0);
            view.navigator.onLoginSuccess(user, true);
        } else if (response.getCode() == -11) {
            ToastUtil.show(response.getMessage());
            view.navigator.showRetryPage();
        } else {
            ToastUtil.show(response.getMessage());
        }
    }
}
