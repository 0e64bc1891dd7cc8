package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.game.sdk.core.SdkConfig;

/**
 * Handles the profile reload response. It updates the view's existing userInfo in place, while
 * LoginCallback2 builds a fresh one.
 */
final class ProfileLoadCallback extends ApiCallback {
    private ProfileView view;

    ProfileLoadCallback(ProfileView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int i, String str) {
        LoadingIndicator.dismiss();
        ToastUtil.show(str);
        this.view.onLoadFailed();
        this.view.loginView.scrollToTop();
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        // A response that arrives after the view is destroyed is dropped, so no UI is touched.
        if (!this.view.destroyed) {
            if (apiResponse.isSuccess()) {
                this.view.userInfo.userId = apiResponse.getString("a");
                this.view.userInfo.account = apiResponse.getString("b");
                // Only a value of exactly 1 counts as verified; any other value gives false.
                this.view.userInfo.verified = apiResponse.getInt("c") == 1;
                this.view.userInfo.phone = apiResponse.getString("d");
                this.view.userInfo.avatar = apiResponse.getString("h");
                this.view.userInfo.birthday = apiResponse.getString("birthday");
                this.view.userInfo.isSecurity = apiResponse.getInt("is_security");
                this.view.userInfo.isPwdSet = apiResponse.getInt("is_pwd");
                this.view.userInfo.email = apiResponse.getString("email");
                this.view.userInfo.securityQuestion = apiResponse.getString("question_1");
                this.view.userInfo.title = apiResponse.getString("title");
                SdkConfig.getInstance();
                SdkConfig.updateLoginOptions(apiResponse);
                this.view.userInfo.deviceId = AppUtils.getDeviceId(this.view.getContext());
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
