package com.c3733.sdk.core.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the SDK's logout and takes the float ball and menu away.
 */
final class LogoutReceiver extends BroadcastReceiver {

    private final FloatManager owner;

    LogoutReceiver(FloatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.hide();
    }
}
