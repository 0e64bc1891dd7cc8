/*
 * Runs after a short delay from LoginView.onDetachedFromWindow and unregisters that view's close
 * receiver from LightBroadcastManager.
 */
package com.c3733.sdk.core.ui.login;

import com.c3733.sdk.utils.LightBroadcastManager;

final class UnregisterReceiverTask implements Runnable {

    private LoginView loginView;

    UnregisterReceiverTask(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void run() {
        LightBroadcastManager.getInstance().unregisterReceiver(loginView.closeReceiver);
    }

}
