package com.c3733.sdk.core.net;

/**
 * Runs on the main thread after init: asks for the day's news.
 */
final class InitUiTask implements Runnable {

    @Override
    public void run() {
        SdkApi.fetchToutiao();
    }
}
