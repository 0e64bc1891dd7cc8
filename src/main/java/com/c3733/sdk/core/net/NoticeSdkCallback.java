package com.c3733.sdk.core.net;

import com.c3733.sdk.GameSDK;

import org.json.JSONArray;

/**
 * The reply of the SDK notice list (api/news/noticeSdk): the first notice of the list not shown
 * before is shown over the game, once per id.
 */
final class NoticeSdkCallback extends ApiCallback {

    @Override
    public void onSuccess(ApiResponse response) {
        JSONArray list = response.isSuccess() ? response.getJsonArray("list") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            if (NoticeCallback.show(GameSDK.defaultSDK().getActivityContext(), list.optJSONObject(i))) {
                return;
            }
        }
    }
}
