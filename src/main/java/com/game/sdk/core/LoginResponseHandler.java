/*
 * Completes a sub-account login request. On success, it records the chosen SubAccountInfo in the
 * session and turns auto-login on. It then reports the member id and user token to the
 * OnLoginListener, if one is set, and calls CoreApi.onEnterGame. Any failure clears the session
 * and the account menu, turns auto-login off and restarts login with the same activity and
 * listener.
 */
package com.game.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.c3733.sdk.core.manager.FloatManager;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.SubAccountInfo;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;

final class LoginResponseHandler extends ApiCallback {
    
	private CoreApi api;
    private SubAccountInfo subAccount;
    private OnLoginListener listener;
    private Activity activity;
    
    LoginResponseHandler(CoreApi api, SubAccountInfo subAccount, OnLoginListener listener, Activity activity) {
		super();
		this.api = api;
		this.subAccount = subAccount;
		this.listener = listener;
		this.activity = activity;
	}

    @Override
    public final void onSuccess(ApiResponse response) {
		LoadingIndicator.dismiss();
		// The float button is refreshed before the result is checked, so an unsuccessful response
		// refreshes it again inside onFailure.
		api.updateFloatButton(null);
		if (response.isSuccess()) {
			api.session.subAccountId = subAccount.id;
			api.session.subAccount = subAccount;
			SdkConfig.setAutoLogin(true);
			if (listener != null) {
				LoginCallback callback = new LoginCallback();
				// A non-empty sub-account id is reported in place of subAccount.xhId.
				if (TextUtils.isEmpty(SubAccount.getInstance().id)) {
					callback.mem_id = subAccount.xhId;
				} else {
					callback.mem_id = SubAccount.getInstance().id;
					ToastUtil.show("当前登录的小号id:" + SubAccount.getInstance().id);
				}
				callback.user_token = CoreApi.getSdkParam().userToken;
				listener.loginSuccess(callback);
			}

			// Entering the game is signalled even when no listener was supplied.
			CoreApi.onEnterGame();
		} else {
			// Unsuccessful responses reuse onFailure with code 0 and the server's message.
			onFailure(0, response.getMessage());
		}
	}

	@Override
	public final void onFailure(int code, String message) {
		LoadingIndicator.dismiss();
		ToastUtil.show(message);
		api.updateFloatButton(null);
		if (!ToastUtil.isHostMode()) {
			FloatManager.getInstance().hide();
		}
		UserSession.clear();
		api.updateAccountMenu(null);
		// the form, not the stored credential, which would be refused again and again
		SdkConfig.setAutoLogin(false);
		// Retry by showing the login flow again
		api.login(activity, listener);
	}
}
