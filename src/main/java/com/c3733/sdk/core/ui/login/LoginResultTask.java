package com.c3733.sdk.core.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.game.sdk.core.CoreApi;

/**
 * Tells the game, on the main thread, who logged in: the member id and the user token.
 */
final class LoginResultTask implements Runnable {

    private final Context context;
    private final OnLoginListener listener;

    LoginResultTask(Context context, OnLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void execute() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        UserInfo user = CoreApi.getUserInfo();
        if (listener != null && user != null) {
            LoginCallback callback = new LoginCallback();
            callback.mem_id = user.userId;
            callback.user_token = user.token;
            listener.loginSuccess(callback);
        }
    }
}
