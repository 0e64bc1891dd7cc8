/*
 * Handles the send-code reply for ForgotPasswordEmailView. A successful reply only shows its
 * message and leaves the countdown running. A failure or an unsuccessful reply restores the button
 * and stops the shared countdown.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * Handles the reply to a code request from ForgotPasswordEmailView. Every path dismisses the loading
 * indicator first.
 */
final class ForgotPasswordSendCodeCallback extends ApiCallback // 发送验证码请求的回调
{
	private ForgotPasswordEmailView dialog;

	ForgotPasswordSendCodeCallback(ForgotPasswordEmailView dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onFailure(int code, String msg)
	{
		LoadingIndicator.dismiss();
		dialog.sendCodeButton.setEnabled(true);
		dialog.sendCodeButton.setText(Strings.SEND_CODE);
		CountdownManager.getInstance().stop();
		ForgotPasswordEmailView.showError(dialog, msg);
	}

	@Override
	public final void onSuccess(ApiResponse data)
	{
		LoadingIndicator.dismiss();
		if (data.isSuccess())
		{
			ForgotPasswordEmailView.showError(dialog, data.getMessage());
			return;
		}
		// An unsuccessful reply puts the button back in its idle, enabled state with the send
		// label and stops the shared countdown, so the user can request a code again.
		dialog.sendCodeButton.setEnabled(true);
		dialog.sendCodeButton.setText(Strings.SEND_CODE);
		CountdownManager.getInstance().stop();
		ForgotPasswordEmailView.showError(dialog, data.getMessage());
	}
}
