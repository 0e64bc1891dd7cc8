/*
 * Runnable that logs the logout call, resets CoreApi's login state and then asks SdkLauncher to
 * log out, in that order.
 */
package com.game.sdk.core;

import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SdkLauncher;

final class LogoutRunnable implements Runnable {

	private CoreApi api;
	
	LogoutRunnable(CoreApi api) {
		super();
		this.api = api;
	}

	@Override
	public final void run() {
		Logger.info("call api", "logout");
		api.resetLogin();
		SdkLauncher.logout();
	}
}
