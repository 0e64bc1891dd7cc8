package com.c3733.sdk.core.net;

/**
 * Ends an offline report: a later exit may report again, and the caller gets the result.
 */
final class OfflineCallback extends ApiCallback {

    private final ApiCallback callback;

    OfflineCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        SdkApi.resetOfflineReported(false);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        SdkApi.resetOfflineReported(false);
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
