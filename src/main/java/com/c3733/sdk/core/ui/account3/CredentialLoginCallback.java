/*
 * Turns the server reply to a credential login started from QuickLoginView into either a profile
 * shown on that view or the view's failure state. A transport failure and a rejected reply both
 * dismiss the loader, call onLoadFailed and scroll the login view to the top. A successful reply
 * also updates SdkConfig's login options, sets the login type to 2 and saves the reply before the
 * profile is shown.
 */
package com.c3733.sdk.core.ui.account3;

import android.text.TextUtils;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.game.sdk.core.SdkConfig;

/**
 * Handles the login response. On success it shows a newly built UserInfo and leaves the view's own
 * userInfo untouched.
 */
public final class CredentialLoginCallback extends ApiCallback {
    private String username;
    private QuickLoginView view;

    public CredentialLoginCallback(QuickLoginView view, String username) {
        this.view = view;
        this.username = username;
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
        // The loader is dismissed before the destroyed check, so it closes even when the reply
        // arrives after the view is gone, and the rest of the reply is then dropped.
        LoadingIndicator.dismiss();
        if (!this.view.destroyed) {
            if (apiResponse.isSuccess()) {
                UserInfo userInfo = new UserInfo();
                userInfo.userId = apiResponse.getString("a");
                userInfo.mobile = apiResponse.getString("b");
                // As in the code login, only an int of exactly 1 sets verified.
                userInfo.verified = apiResponse.getInt("c") == 1;
                userInfo.nickname = apiResponse.getString("d");
                userInfo.avatar = apiResponse.getString("h");
                userInfo.birthday = apiResponse.getString("birthday");
                userInfo.securityFlag = apiResponse.getInt("is_security");
                userInfo.pwdFlag = apiResponse.getInt("is_pwd");
                userInfo.email = apiResponse.getString("email");
                userInfo.question = apiResponse.getString("question_1");
                userInfo.title = apiResponse.getString("title");
                SdkConfig.getInstance();
                // Login options are taken from the same reply before the type and the reply itself
                // are stored.
                SdkConfig.updateLoginOptions(apiResponse);
                userInfo.deviceId = AppUtils.getDeviceId(this.view.getContext());
                userInfo.username = apiResponse.getString("username");
                SdkConfig.setLoginType(2);
                // The reply's user token and its new credential are kept, as after any login.
                SdkConfig.saveLoginResponse(apiResponse);
                this.view.showProfile(userInfo, true);
            } else {
                String message = apiResponse.getMessage();
                // An empty server message is not toasted, but the failure state is still applied.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.show(message);
                }
                // From here the view ends in the same state as after onFailure.
                this.view.onLoadFailed();
                this.view.loginView.scrollToTop();
            }
        }
    }
}
