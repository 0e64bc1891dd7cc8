/*
 * Finishes the save request made from BindEmailPromptView. Both outcomes hide the loading
 * indicator; a transport failure shows its message in the dialog, while a server reply is toasted.
 * Only a successful reply updates the cached user, stops the countdown and dismisses the dialog.
 */
package com.c3733.sdk.core.ui.account2;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;

/**
 * Handles the result of saving an email and password from BindEmailPromptView and closes the dialog on
 * success.
 */
final class SaveCredentialsCallback extends ApiCallback {
  private BindEmailPromptView dialog;
  private String account;
  private String password;

  /**
   * account is written to the cached user's email field when the save succeeds.
   */
  SaveCredentialsCallback(BindEmailPromptView dialog, String account, String password) {
    this.dialog = dialog;
    this.account = account;
    this.password = password;
  }

  @Override
  public final void onFailure(int code, String message) {
    LoadingIndicator.dismiss();
    BindEmailPromptView.showError(dialog, message);
  }

  @Override
  public final void onSuccess(ApiResponse apiResponse) {
    UserInfo userInfo;
    LoadingIndicator.dismiss();
    // The server message is toasted for both outcomes, before the success check.
    ToastUtil.show(apiResponse.getMessage());
    if (apiResponse.isSuccess()) {
      userInfo = CoreApi.getUserInfo();
      // With no cached user the update is skipped, but the countdown still stops and the dialog
      // still closes.
      if (userInfo != null) {
        userInfo.email = account;
        userInfo.password = password;
        // pwdFlag is set to 1 locally; it is the same field PasswordLoginCallback fills from the
        // login response.
        userInfo.pwdFlag = 1;
      }
      // An unsuccessful reply never reaches here, so the dialog stays open and the countdown is
      // left untouched.
      CountdownManager.getInstance().stop();
      dialog.dialog.dismiss();
      return;
    }
  }
}
