package com.c3733.sdk.core.net;

import com.c3733.sdk.core.model.ActivityRepository;
import com.game.sdk.core.CoreApi;

/**
 * The reply of the day's news (api/index/toutiao): its "list" of news and, when there is one, the
 * game's current activity ("detail", "coupon") go to ActivityRepository, then the start-up
 * dialogs show what is new today.
 */
final class ToutiaoCallback extends ApiCallback {

    @Override
    public void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            return;
        }
        ActivityRepository repository = ActivityRepository.getInstance();
        repository.loadNews(response);
        boolean activity = response.getJsonObject("detail") != null;
        if (activity) {
            repository.loadDetail(response);
        }
        CoreApi.showStartupDialogs(activity);
    }
}
