package com.c3733.sdk.core.net;

import android.content.Context;

import com.c3733.sdk.core.model.UserSession;

import org.json.JSONObject;

/**
 * The user info reply: the session takes the user it describes (a refused reply marks the
 * session logged out), then the reply is handed to the caller.
 */
final class UserInfoCallback extends ApiCallback {

    private final Context context;
    private final ApiCallback callback;

    UserInfoCallback(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String text) {
        ApiResponse response = new ApiResponse(text);
        JSONObject data = null;
        if (response.isSuccess()) {
            try {
                data = new JSONObject(text).optJSONObject("data");
            } catch (Exception e) {
                data = null;
            }
        }
        UserSession.update(data);
        onSuccess(response);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
