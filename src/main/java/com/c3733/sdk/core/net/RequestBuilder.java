package com.c3733.sdk.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of an sdk/*.php request; each setter fills the key of its name.
 */
public final class RequestBuilder {

    private final JSONObject json = new JSONObject();

    RequestBuilder(String action) {
        put("action", action);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    public JSONObject build() {
        return json;
    }

    public void setTargetSdk(String v) { put("targetSdk", v); }
    public void setAppId(String v) { put("appId", v); }
    public void setAppKey(String v) { put("appKey", v); }
    public void setChannelCode(String v) { put("channelCode", v); }
    public void setClientId(String v) { put("clientId", v); }
    public void setImei(String v) { put("imei", v); }
    public void setPage(String v) { put("page", v); }
    public void setType(String v) { put("type", v); }
    public void setUserId(String v) { put("userId", v); }
    public void setToken(String v) { put("token", v); }
    public void setAuthCode(String v) { put("authCode", v); }
    public void setUsername(String v) { put("username", v); }
    public void setPassword(String v) { put("password", v); }
    public void setLoginType(String v) { put("loginType", v); }
    public void setEmail(String v) { put("email", v); }
    public void setCode(String v) { put("code", v); }
    public void setAmount(String v) { put("amount", v); }
    public void setTotalAmount(String v) { put("totalAmount", v); }
    public void setPayToken(String v) { put("payToken", v); }
    public void setCredential(String v) { put("credential", v); }
    public void setOrderId(String v) { put("orderId", v); }
}
