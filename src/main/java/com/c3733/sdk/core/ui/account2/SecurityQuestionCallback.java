/*
 * Handles the reply to SecurityQuestionView's reset request, and the server message is toasted on
 * both outcomes. Only a successful reply stops the shared countdown and returns to login through
 * the view's LoginView.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

final class SecurityQuestionCallback extends ApiCallback // 密保重置密码的回调
{
	private SecurityQuestionView owner;

	SecurityQuestionCallback(SecurityQuestionView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onFailure(int code, String msg)
	{
		LoadingIndicator.dismiss();
		// A failure leaves the form untouched so the user can correct it and retry.
		SecurityQuestionView.showError(owner, msg);
	}

	@Override
	public final void onSuccess(ApiResponse data)
	{
		LoadingIndicator.dismiss();
		ToastUtil.show(data.getMessage());
		if (data.isSuccess())
		{
			CountdownManager.getInstance().stop();
			owner.listener.onBackPressedLogin();
		}
	}
}
