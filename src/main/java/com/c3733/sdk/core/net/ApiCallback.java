package com.c3733.sdk.core.net;

/**
 * Receives a server reply on the main thread. The raw text arrives first; by default it is read
 * into an ApiResponse, whatever its code, so subclasses check isSuccess themselves.
 */
public abstract class ApiCallback {

    public void onSuccess(String text) {
        onSuccess(new ApiResponse(text));
    }

    public void onSuccess(ApiResponse response) {
    }

    /**
     * A request that got no readable reply; local failures use -1.
     */
    public void onFailure(int code, String message) {
    }
}
