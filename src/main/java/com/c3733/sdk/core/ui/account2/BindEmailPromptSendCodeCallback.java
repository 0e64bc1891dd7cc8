/*
 * Reacts to the send-code request made from BindEmailPromptView. Both outcomes dismiss the loading
 * indicator and show the message in the dialog, while a failed request also re-enables the
 * send-code button, restores its label and stops the shared countdown.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * Handles the result of a code request from BindEmailPromptView's send-code button.
 */
final class BindEmailPromptSendCodeCallback extends ApiCallback {
  private BindEmailPromptView dialog;

  BindEmailPromptSendCodeCallback(BindEmailPromptView dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onFailure(int code, String message) {
    LoadingIndicator.dismiss();
    dialog.sendCodeButton.setEnabled(true);
    dialog.sendCodeButton.setText(Strings.SEND_CODE);
    CountdownManager.getInstance().stop();
    BindEmailPromptView.showError(dialog, message);
  }

  @Override
  public final void onSuccess(ApiResponse apiResponse) {
    LoadingIndicator.dismiss();
    // A reply the server marks unsuccessful restores the button as a transport failure does; on
    // success the button and the countdown are left as they are.
    if (!apiResponse.isSuccess()) {
      dialog.sendCodeButton.setEnabled(true);
      dialog.sendCodeButton.setText(Strings.SEND_CODE);
      CountdownManager.getInstance().stop();
    }
    BindEmailPromptView.showError(dialog, apiResponse.getMessage());
  }
}
