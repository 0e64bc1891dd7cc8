package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the float menu when another part of the SDK asks for it (FloatMenuView's broadcast).
 */
final class FloatCloseReceiver extends BroadcastReceiver {

    private final FloatMenuView owner;

    FloatCloseReceiver(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.collapse();
    }
}
