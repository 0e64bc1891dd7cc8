/*
 * Any intent this receiver is handed, whatever its action, calls hideDialog on the LoginView given
 * at construction; the action filter is set wherever it is registered.
 */
package com.c3733.sdk.core.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the login dialog when the SDK broadcasts action.3733sdk.close_login.
 */
final class CloseReceiver extends BroadcastReceiver {

    private final LoginView loginView;

    CloseReceiver(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loginView.hideDialog();
    }
}
