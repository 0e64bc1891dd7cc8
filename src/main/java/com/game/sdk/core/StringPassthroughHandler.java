/*
 * Callback whose string onSuccess simply defers to ApiCallback's default handling.
 */
package com.game.sdk.core;

import com.c3733.sdk.core.net.ApiCallback;

final class StringPassthroughHandler extends ApiCallback {
    
	@Override
	public final void onSuccess(String resp) {
		super.onSuccess(resp);
	}
}
