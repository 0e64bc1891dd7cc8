package com.c3733.sdk.core.net;

/**
 * The full address of the login endpoint (account, code and credential login).
 */
public final class LoginUrl {

    public static String getUrl() {
        return ServerUrls.getInstance().getSdkUrl() + "sdk/login.php";
    }
}
