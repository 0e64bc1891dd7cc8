package com.c3733.sdk.core.net;

import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.params.PayParams;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the bodies of sdk/*.php requests.
 */
final class RequestFactory {

    static RequestBuilder newRequest(String action) {
        return new RequestBuilder(action);
    }

    /**
     * Seals a body with the server's public key: {"data": sealed JSON}.
     */
    static JSONObject encrypt(JSONObject json) {
        JSONObject sealed = new JSONObject();
        try {
            sealed.put("data", ToastUtil.rsaEncrypt(json.toString(), SdkConfig.getPublishKey()));
        } catch (JSONException ignored) {
        }
        return sealed;
    }

    /**
     * The game's ids, for requests that carry no more than that.
     */
    static JSONObject commonRequest() {
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = newRequest("common");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setClientId(param.clientId);
        builder.setChannelCode(param.channelCode);
        builder.setImei(param.appInfo.imei);
        return builder.build();
    }

    /**
     * The sealed order request: the game's ids, the user and the payment.
     */
    static JSONObject encryptPayParams(PayParams payParams) {
        JSONObject json = commonRequest();
        try {
            json.put("action", "pay");
            UserInfo userInfo = CoreApi.getUserInfo();
            json.put("userId", userInfo == null ? "" : userInfo.userId);
            json.put("token", userInfo == null ? "" : userInfo.token);
            json.put("amount", payParams.amount);
            json.put("pay_params", payParams.pay_params == null ? "" : payParams.pay_params);
        } catch (JSONException ignored) {
        }
        return encrypt(json);
    }

    /**
     * The sealed phone login: phone and SMS code, with a password or invite code where given.
     */
    static JSONObject fromUserFields(String phone, String password, String invite, String countryCode, String code) {
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = newRequest("login");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setClientId(param.clientId);
        builder.setUsername(phone);
        builder.setPassword(password);
        builder.setCode(code);
        builder.setLoginType("1");
        JSONObject json = builder.build();
        try {
            json.put("phone", phone);
            json.put("invite", invite == null ? "" : invite);
            json.put("countryCode", countryCode == null ? "" : countryCode);
        } catch (JSONException ignored) {
        }
        return encrypt(json);
    }
}
