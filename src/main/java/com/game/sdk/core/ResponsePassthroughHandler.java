/*
 * Callback that keeps a CoreApi reference and passes each successful ApiResponse straight to
 * ApiCallback's own onSuccess handling.
 */
package com.game.sdk.core;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

final class ResponsePassthroughHandler extends ApiCallback {
    
    private CoreApi api;
    
    ResponsePassthroughHandler(CoreApi api) {
		super();
		this.api = api;
	}

    @Override
    public final void onSuccess(ApiResponse response) {
		super.onSuccess(response);
	}
}
