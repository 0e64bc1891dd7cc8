/*
 * Dismisses the loading indicator on every outcome, then rolls the send-code button and shared
 * timer back for a transport failure or a rejected response, and toasts the resulting message.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * Reverses the early countdown from PhoneBindView when sending fails or is rejected. An accepted
 * response leaves the countdown running.
 */
final class PhoneBindSendCodeCallback extends ApiCallback {
	
	PhoneBindSendCodeCallback(PhoneBindView owner) {
		this.owner = owner;
	}
	
	private PhoneBindView owner;
	
	@Override
	public final void onFailure(int code, String msg) {
		LoadingIndicator.dismiss();
		owner.sendCodeButton.setEnabled(true);
		owner.sendCodeButton.setText(Strings.SEND_CODE);
		
		// Without this stop the shared timer would keep ticking and disable the button again
		// despite the reset above.
		CountdownManager.getInstance().stop();
		ToastUtil.show(msg);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingIndicator.dismiss();
		if (!response.isSuccess()) {
			owner.sendCodeButton.setEnabled(true);
			owner.sendCodeButton.setText(Strings.SEND_CODE);
			
			CountdownManager.getInstance().stop();
		}
		
		// Runs for accepted and rejected responses alike.
		ToastUtil.show(response.getMessage());
	}
	
}
