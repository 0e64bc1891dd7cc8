/*
 * Handles the server reply to the phone-change request sent by PhoneBindView.changePhone. A
 * successful response stops the shared countdown, clears the session's mobile number, broadcasts
 * an account refresh and closes the page. A failure or a rejected response only hides the loading
 * indicator and shows a toast.
 */
package com.c3733.sdk.core.ui.account;

import android.content.Intent;

import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.utils.LightBroadcastManager;

final class ChangePhoneCallback extends ApiCallback {

	ChangePhoneCallback(PhoneBindView owner) {
		this.owner = owner;
	}

	private PhoneBindView owner;

	@Override
	public final void onFailure(int code, String msg) {
		LoadingIndicator.dismiss();
		ToastUtil.show(msg);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingIndicator.dismiss();
		if (response.isSuccess()) {
			CountdownManager.getInstance().stop();
			UserSession currentUser = UserSession.getInstance();
			// The session number is cleared rather than set to a new value, and unlike the bind
			// path the saved user record is not touched.
			currentUser.mobile = null;
			
			ToastUtil.show(Strings.CHANGE_PHONE_SUCCESS);
			LightBroadcastManager.getInstance().sendBroadcast(new Intent(
					"action.3733sdk,account.refresh"));
			
			owner.host.popPage();

		} else {
			ToastUtil.show(response.getMessage());
		}

	}

}
