/*
 * Handles the server reply to a phone-binding request made from PhoneBindView. Both outcomes first
 * hide the loading indicator. A successful response writes the new number to the in-memory session
 * and, when a valid stored user exists, to the saved user record. It then stops the shared
 * countdown, broadcasts an account refresh and pops the page from its host. A transport failure or
 * a rejected response only shows the message as a toast.
 */
package com.c3733.sdk.core.ui.account;

import android.content.Intent;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.UserStore;
import com.c3733.sdk.utils.LightBroadcastManager;

final class BindPhoneCallback extends ApiCallback {

	private PhoneBindView owner;
	/**
	 * The number sent in the request, kept from construction so the success path can write it back
	 * without reading the view again.
	 */
	private String phone;
	
	BindPhoneCallback(PhoneBindView owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}
	
	@Override
	public final void onFailure(int code, String msg) {
		LoadingIndicator.dismiss();
		ToastUtil.show(msg);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		LoadingIndicator.dismiss();
		if (response.isSuccess()) {
			
			UserSession currentUser = UserSession.getInstance();
			currentUser.mobile = phone;
			ToastUtil.show(Strings.BIND_PHONE_SUCCESS);
			
			// 绑定成功后，修改本地数据结构
			UserInfo userInfo = CoreApi.getUserInfo();
			// The saved record is updated only when it exists and passes isValid; otherwise only
			// the session copy changes.
			if (userInfo != null && userInfo.isValid()) {
				userInfo.mobile = phone;
				UserStore.saveUser(userInfo);
			}
			
			// Ends the resend timer shared with the page, since no further code is needed once the
			// number is bound.
			CountdownManager.getInstance().stop();
			LightBroadcastManager.getInstance().sendBroadcast(new Intent(
					"action.3733sdk,account.refresh"));
			
			owner.host.popPage();

		} else {
			ToastUtil.show(response.getMessage());
		}
		
	}

}
