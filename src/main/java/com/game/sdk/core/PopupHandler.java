/*
 * Takes a raw popup reply and wraps it in ApiResponse and PopupInfo, then logs the raw text. It
 * shows a PopupDialog on the SDK's current activity only when the popup content is non-empty.
 */
package com.game.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.bean.PopupInfo;
import com.c3733.sdk.core.ui.floatview.dialog.PopupDialog;

final class PopupHandler extends ApiCallback {
	 @Override
	    public final void onSuccess(String resp) {
	        PopupInfo info = new PopupInfo(new ApiResponse(resp));
	        Log.i("Kovar", "onSuccess: "+resp);
	        if (!TextUtils.isEmpty(info.content)) {
	            new PopupDialog((Activity) GameSDK.defaultSDK().getActivityContext())
	                    .setData(info)
	                    .show();
	        }
	    }
}
