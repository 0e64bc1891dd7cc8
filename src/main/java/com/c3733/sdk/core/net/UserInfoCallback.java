package com.c3733.sdk.core.net;

import android.content.Context;

/**
 * The user info reply, handed to the caller.
 */
final class UserInfoCallback extends ApiCallback {

    private final Context context;
    private final ApiCallback callback;

    UserInfoCallback(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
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
