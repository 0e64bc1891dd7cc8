/*
 * Handles the reply to the security-question request sent from SecurityQuestionSetupView. Both
 * outcomes hide the loading indicator and show the server or failure message. A successful reply
 * marks the stored user as having a security question, notifies the view's OnBoundListener and
 * closes the page through the view's host.
 */
package com.c3733.sdk.core.ui.account;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;

final class SecurityQuestionSetupCallback extends ApiCallback {

	SecurityQuestionSetupCallback(SecurityQuestionSetupView owner) {
		this.owner = owner;
	}

	private SecurityQuestionSetupView owner;

	/**
	 * 请求失败
	 */
	@Override
	public final void onFailure(int code, String msg) {
		LoadingIndicator.dismiss();
		ToastUtil.show(msg);
	}

	/**
	 * 请求成功
	 */
	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingIndicator.dismiss();
		ToastUtil.show(response.getMessage());
		// Only an accepted answer sets securityFlag to 1, notifies the callback and closes the
		// page.
		if (response.isSuccess()) {
			UserInfo user = CoreApi.getUserInfo();
			// When there is no stored user, the flag update is skipped, but the listener call and
			// page close still run.
			if (user != null) {
				user.securityFlag = 1;
			}
			
			if (owner.callback != null) {
				owner.callback.onBound();
			}
			
			owner.host.popPage();
		}
	}

}
