/*
 * Handles the server reply to a phone and SMS code login started from PhoneLoginView. A successful
 * reply becomes a UserInfo that is passed to the login dialog once the stored login state has been
 * replaced. A reply with code -11 opens the dialog's retry page. Any other failure, sent or
 * returned, scrolls the dialog to the top and toasts the message.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.game.sdk.core.SdkConfig;

/**
 * Result of the phone + SMS code login from PhoneLoginView. The phone is kept for the form's next
 * opening; the next automatic login uses the reply's credential (login type 2).
 */
final class CodeLoginCallback extends ApiCallback {
    private final PhoneLoginView view;
    private final String phone;

    /**
     * The code is not kept: it is good for this one login.
     */
    CodeLoginCallback(PhoneLoginView view, String phone, String code) {
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        LoadingIndicator.dismiss();
        view.loginDialog.scrollToTop();
        ToastUtil.show(msg);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (response.isSuccess()) {
            UserInfo user = new UserInfo();
            user.userId = response.getString("a");
            user.mobile = response.getString("b");
            // Only an int of exactly 1 marks the user verified, so 0, 2 or any other value gives
            // false.
            user.verified = response.getInt("c") == 1;
            user.nickname = response.getString("d");
            user.avatar = response.getString("h");
            user.birthday = response.getString("birthday");
            user.securityFlag = response.getInt("is_security");
            user.pwdFlag = response.getInt("is_pwd");
            user.email = response.getString("email");
            user.question = response.getString("question_1");
            user.title = response.getString("title");
            user.username = response.getString("username");
            user.deviceId = AppUtils.getDeviceId(view.getContext());
            // The reset runs before the writes below, so whatever it clears cannot wipe the reply,
            // phone or login type saved next.
            SdkConfig.reset();
            SdkConfig.saveLoginResponse(response);
            SdkConfig.setLoginPhone(phone);
            SdkConfig.setLoginType(2);
            view.loginDialog.onLoginSuccess(user, true);
        } else if (response.getCode() == -11) {
            ToastUtil.show(response.getMessage());
            view.loginDialog.showRetryPage();
        } else {
            view.loginDialog.scrollToTop();
            ToastUtil.show(response.getMessage());
        }
    }
}
