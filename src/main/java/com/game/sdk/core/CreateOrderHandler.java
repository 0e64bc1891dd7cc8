/*
 * Handles the server's reply to an order request and then drives payment. On a successful reply,
 * it stores the order identifiers on coreApi.payInfo. It then either hands the pay URL to the host
 * app over BridgeClient, with itself as the bridge callback, or opens PaymentActivity with the pay
 * and result URLs. Every failure path ends in CoreApi.payError, whether it comes from the request,
 * the reply, parsing or the bridge.
 */
package com.game.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.bridge.BridgeCallback;
import com.c3733.sdk.core.bridge.BridgeClient;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

class CreateOrderHandler extends ApiCallback implements BridgeCallback {
    
    private CoreApi coreApi;
    private Activity activity;

	CreateOrderHandler(CoreApi api, Activity activity) {
		super();
		this.coreApi = api;
		this.activity = activity;
	}

	@Override
	public final void onFailure(int code, String message) {
		Logger.info("create order failure:" + code + "-" + message);
		LoadingIndicator.dismiss();
		ToastUtil.show(message);
		CoreApi.payError(message);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		// The loading indicator is dismissed before branching, so it goes away on successful and
		// failed replies alike.
		LoadingIndicator.dismiss();
		if (response.isSuccess()) {
			try {
				// The identifiers are saved first; the host message below takes its orderId from
				// payInfo.
				coreApi.payInfo.pay_id = response.getString("a");
				coreApi.payInfo.order_id = response.getString("b");
				coreApi.payInfo.pay_token = response.getString("c");
				String url = response.getString("url");
				String redirectUrl = response.getString("resultUrl");
				
				if (ToastUtil.isHostMode()) {
    				JSONObject params = new JSONObject();
    				params.put("code", 1002);
    				params.put("payUrl", url);// 订单地址
    				params.put("orderId", coreApi.payInfo.order_id);// 订单号
    				params.put("msgType", 1);
    				BridgeClient.getInstance().send(params.toString(), this);
    			} else {
    				PaymentActivity.startActivity(activity, url, redirectUrl);
    			}
			} catch (Exception e) {
				Logger.logException(e);
				CoreApi.payError(Strings.orderFailed);
			}
		} else {
			ToastUtil.show(response.getMessage());
			CoreApi.payError(response.getMessage());
		}
	}

	/**
	 * The host's answer to the order (code 1002): "status" "2" means paid, like the order query;
	 * anything else is a pay error with the host's "msg", if any.
	 */
	@Override
	public final void onResponse(String response) {
		try {
			JSONObject answer = new JSONObject(response);
			if ("2".equals(answer.optString("status"))) {
				CoreApi.paySuccess(Strings.PAY_SUCCESS);
			} else {
				String msg = answer.optString("msg");
				CoreApi.payError(ToastUtil.isEmpty(msg) ? Strings.PAY_FAILED : msg);
			}
		} catch (Exception e) {
			Logger.logException(e);
			CoreApi.payError(Strings.PAY_FAILED);
		}
	}

	@Override
	public final void onError(String message) {
		// An empty bridge error message is replaced by the generic pay-failed text.
		CoreApi.payError(ToastUtil.isEmpty(message) ? Strings.PAY_FAILED : message);
	}
}
