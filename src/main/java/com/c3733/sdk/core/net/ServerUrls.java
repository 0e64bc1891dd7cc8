package com.c3733.sdk.core.net;

/**
 * The platform server's addresses, all made from the one base address that the game gives to
 * GameSDK init. The base ends with "/".
 */
public final class ServerUrls {

    private static final ServerUrls instance = new ServerUrls();
    private String baseUrl = "";

    public static ServerUrls getInstance() {
        return instance;
    }

    public void setBaseUrl(String url) {
        baseUrl = url == null ? "" : (url.endsWith("/") ? url : url + "/");
    }

    public String getApiUrl() {
        return baseUrl;
    }

    public String getSdkUrl() {
        return baseUrl;
    }

    public String getUploadUrl() {
        return baseUrl + "upload/";
    }
}
