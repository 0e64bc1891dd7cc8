package com.c3733.sdk.core.util;

/**
 * What the game gave at init, and what the server handed back for later requests.
 */
public final class SdkParam {

    public final AppInfo appInfo = new AppInfo();
    public String appId;
    public String clientId;
    public String channelCode;
    public String packageName;
    /** platform coins per yuan */
    public int exchangeRate = 10;
    public String userToken;
    public String cookie;

    public static final class AppInfo {
        public String appId;
        public String appKey;
        public String imei = "";
    }
}
