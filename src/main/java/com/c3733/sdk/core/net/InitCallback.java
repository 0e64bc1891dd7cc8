package com.c3733.sdk.core.net;

import com.c3733.sdk.utils.SDKUtil;

/**
 * Reads the init reply: a success is applied, a failure goes to the caller or to the game.
 */
final class InitCallback extends ApiCallback {

    private final ApiCallback callback;

    InitCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String text) {
        ApiResult result = new ApiResult(text);
        if (result.isSuccess()) {
            SdkApi.handleInitResponse(result, callback);
        } else {
            onFailure(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        } else {
            SDKUtil.initFail(message);
        }
    }
}
