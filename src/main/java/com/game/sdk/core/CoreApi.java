package com.game.sdk.core;

import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.UserInfo;

/**
 * The SDK's state behind GameSDK: the game's parameters and the logged-in user.
 */
public final class CoreApi {

    private static final CoreApi instance = new CoreApi();
    private final SdkParam sdkParam = new SdkParam();
    private UserInfo userInfo;

    public static CoreApi getCoreApi() {
        return instance;
    }

    public static SdkParam getSdkParam() {
        return instance.sdkParam;
    }

    /**
     * The logged-in user, or null.
     */
    public static UserInfo getUserInfo() {
        return instance.userInfo;
    }

    /**
     * The user is in: later requests carry the token that the login reply gave.
     */
    public static void loginSuccess(UserInfo user) {
        if (user.token == null) {
            user.token = instance.sdkParam.userToken;
        }
        instance.userInfo = user;
    }

    public static boolean isLogin() {
        return instance.userInfo != null;
    }

    public void logout() {
        new LogoutRunnable(this).run();
    }

    void resetLogin() {
        userInfo = null;
    }
}
