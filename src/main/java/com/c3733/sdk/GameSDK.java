package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.ServerUrls;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.widget.dialog.ExitGameDialog;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.SDKUtil;
import com.game.sdk.core.CoreApi;

/**
 * The SDK's start: the game calls this class and nothing else.
 */
public final class GameSDK {

    private static GameSDK instance;
    private Context context;
    private Activity activity;

    public static synchronized GameSDK defaultSDK() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /**
     * Starts the SDK: serverUrl is the platform server's base address, the ids are the ones the
     * platform gave the game. The result reaches the listener on the main thread.
     */
    public void init(Activity activity, String serverUrl, String appId, String appKey, String clientId,
            String channelCode, OnInitListener listener) {
        // SdkConfig and Logger read the context when they first load, so it is set before them
        this.activity = activity;
        this.context = activity.getApplicationContext();
        ServerUrls.getInstance().setBaseUrl(serverUrl);
        SdkParam param = CoreApi.getSdkParam();
        param.appId = appId;
        param.appInfo.appId = appId;
        param.appInfo.appKey = appKey;
        param.clientId = clientId;
        param.channelCode = channelCode;
        param.packageName = context.getPackageName();
        SDKUtil.setInitListener(listener);
        com.c3733.sdk.core.app.crash.CrashHandler.install(activity);
        if (com.game.sdk.core.SdkConfig.isDebugShowLog()) {
            com.c3733.sdk.core.util.DebugConsole.getInstance().show(activity);
        }
        SdkApi.initSdk(null);
    }

    /**
     * Opens the SDK's login dialog; the player's member id and token reach the listener.
     */
    public void login(Activity activity, OnLoginListener listener) {
        this.activity = activity;
        CoreApi.getCoreApi().login(activity, listener);
    }

    /**
     * Pays params.amount yuan through the SDK's cashier; the result reaches the listener.
     */
    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        this.activity = activity;
        CoreApi.getCoreApi().pay(activity, params, listener);
    }

    /**
     * Reports the player's game role; the server's answer reaches the callback.
     */
    public void submitRoleInfo(RoleInfo roleInfo, ApiCallback callback) {
        SdkApi.reportRoleInfo(roleInfo, callback);
    }

    /**
     * Shows the SDK's exit dialog; the player's choice reaches the listener.
     */
    public void exit(Activity activity, OnExitListener listener) {
        this.activity = activity;
        ExitGameDialog dialog = new ExitGameDialog(activity);
        dialog.setExitListener(listener);
        dialog.show();
    }

    public Context getContext() {
        return context;
    }

    public Context getActivityContext() {
        return activity;
    }

    public void logout() {
        CoreApi.getCoreApi().logout();
    }
}
