/*
 * Completes a password login started by LoginPanel. Every outcome dismisses the loading indicator
 * first. A transport failure or an unsuccessful reply shows its message through
 * LoginPanel.showError; a reply with code -11 toasts the message and switches host to the retry
 * page; a successful reply builds a UserInfo and hands it to host.onLoginSuccess.
 */
package com.c3733.sdk.core.ui.account2;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;

final class PasswordLoginCallback extends ApiCallback {
  private LoginPanel owner;
  /**
   * The credentials the user typed, not values from the response, become the stored username and
   * password.
   */
  private String account;
  private String password;

  PasswordLoginCallback(LoginPanel loginPanel, String account, String password) {
    owner = loginPanel;
    this.account = account;
    this.password = password;
  }

  @Override
  public final void onFailure(int code, String message) {
    LoadingIndicator.dismiss();
    LoginPanel.showError(owner, message);
  }

  @Override
  public final void onSuccess(ApiResponse apiResponse) {
    LoadingIndicator.dismiss();
    if (apiResponse.isSuccess()) {
      UserInfo userInfo = new UserInfo();
      userInfo.userId = apiResponse.getString("a");
      userInfo.mobile = apiResponse.getString("b");
      // The verified flag is true only when the value is exactly 1; any other value means false.
      userInfo.verified = apiResponse.getInt("c") == 1;
      userInfo.nickname = apiResponse.getString("d");
      userInfo.avatar = apiResponse.getString("h");
      userInfo.birthday = apiResponse.getString("birthday");
      userInfo.securityFlag = apiResponse.getInt("is_security");
      userInfo.pwdFlag = apiResponse.getInt("is_pwd");
      userInfo.email = apiResponse.getString("email");
      userInfo.question = apiResponse.getString("question_1");
      userInfo.title = apiResponse.getString("title");
      // Resets the config before saving the new response, so the save is the last write of this
      // step.
      SdkConfig.reset();
      SdkConfig.saveLoginResponse(apiResponse);
      userInfo.username = account;
      userInfo.password = password;
      userInfo.deviceId = AppUtils.getDeviceId(owner.getContext());
      SdkConfig.setLoginType(0);
      owner.host.onLoginSuccess(userInfo, true);
    } else if (apiResponse.getCode() == -11) {
      ToastUtil.show(apiResponse.getMessage());
      owner.host.showRetryPage();
    } else {
      LoginPanel.showError(owner, apiResponse.getMessage());
    }
  }
}
