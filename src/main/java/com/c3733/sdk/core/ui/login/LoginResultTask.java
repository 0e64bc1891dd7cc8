/*
 * Acts as its own request callback: execute posts run to the main thread, run fetches the
 * sub-account list, and onSuccess or onFailure handle the reply. A usable list is scanned for the
 * entry with the largest loginTime, which goes to CoreApi.switchTo. An unsuccessful reply, a
 * missing or empty list, or a request failure toasts the message and restarts the login with the
 * same listener.
 */
package com.c3733.sdk.core.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.SubAccountInfo;
import com.c3733.sdk.listener.OnLoginListener;
import com.game.sdk.core.CoreApi;

import org.json.JSONArray;

/**
 * After the platform login, enters the game as the account's sub-account played last; the game
 * hears of it through CoreApi.switchTo. A list that cannot be had opens the login again.
 */
final class LoginResultTask extends ApiCallback implements Runnable {

    private final Context context;
    private final OnLoginListener listener;

    LoginResultTask(Context context, OnLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void execute() {
        // Posting rather than calling run directly means the request always starts on the main
        // thread, even when execute is called from another thread.
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        SdkApi.fetchXiaohaoList(this);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        JSONArray list = response.getJsonArray("list");
        // These cases are routed through onFailure with the server's code and message, so they get
        // the same toast-and-relogin handling as a failed request.
        if (!response.isSuccess() || list == null || list.length() == 0) {
            onFailure(response.getCode(), response.getMessage());
            return;
        }
        SubAccountInfo last = null;
        for (int i = 0; i < list.length(); i++) {
            SubAccountInfo sub = new SubAccountInfo(list.optJSONObject(i));
            // Strict greater-than keeps the earlier entry on a tie: loginTimes 5, 9, 9 pick the
            // entry at index 1.
            if (last == null || sub.loginTime > last.loginTime) {
                last = sub;
            }
        }
        CoreApi.getCoreApi().switchTo(last);
    }

    @Override
    public void onFailure(int code, String message) {
        ToastUtil.show(message);
        // context must be an Activity here, or this cast throws ClassCastException.
        CoreApi.getCoreApi().login((android.app.Activity) context, listener);
    }
}
