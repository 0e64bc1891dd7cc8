package com.c3733.sdk.core.net;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.toast.ToastUtil;
import com.game.sdk.core.SdkConfig;

/**
 * Runs on the main thread after init: the game's id when init gave none, then what shows at
 * start-up: the notices and the day's news.
 */
final class InitUiTask implements Runnable {

    @Override
    public void run() {
        if (ToastUtil.isEmpty(SdkConfig.getInstance().gameId)) {
            SdkApi.fetchGameInfo();
        }
        SdkApi.loadNotice(GameSDK.defaultSDK().getActivityContext());
        SdkApi.fetchNoticeSdk();
        SdkApi.fetchToutiao();
    }
}
