package com.c3733.sdk.core.common;

import com.c3733.sdk.core.net.SdkApi;

/**
 * Reports what the player does to the platform's behaviour log.
 */
public final class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void onExit() {
        SdkApi.reportActivity("exit", "");
    }
}
