/*
 * Reads the underage-notice reply and shows at most one dialog on the SDK's current activity. A
 * non-empty title takes precedence and is shown as a forced dialog through
 * CoreApi.showForceDialog. Otherwise, a non-empty rule text is shown in a TipDialog with only a
 * confirm label, and this class answers its clicks with no action. No dialog appears when the
 * activity is null or finishing.
 */
package com.game.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.UnderageInfo;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.UserSession;
import com.c3733.sdk.core.session.token.UnderageToken;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialogListener;

class NoticeHandler extends ApiCallback implements TipDialogListener {


	@Override
	public final void onSuccess(ApiResponse response) {
		if (response.isSuccess()) {
			// the next check sends back the one-time token this one gave
			UserSession.getInstance().setUnderageToken(new UnderageToken(response.getString("yyx_once_token"), response.getString("v")));
		}
		// The notice data is read even when the response is not a success, so a dialog may still
		// follow an unsuccessful reply.
		UnderageInfo data = new UnderageInfo(response);
		if (!TextUtils.isEmpty(data.getTitle())) {//强制弹窗提示
			Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			CoreApi.showForceDialog(Strings.noticeTitle, data.getTitle(),true,data.isAuthenticated());

		}else if (!TextUtils.isEmpty(data.getUnderageRule())) {//规则文案
			Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			TipDialog dialog = new TipDialog(activity);
			dialog.setStyle(3);
			dialog.show(Strings.ruleTitle, data.getUnderageRule(), Strings.confirm, "", this);

		}
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onRightClick() {

	}
}
