/*
 * Passes every turn_over broadcast to the owner's toggleFloatVisibility. That method ignores it
 * until a hide has enabled toggling, and within 2000 ms of the last toggle.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TurnOverReceiver extends BroadcastReceiver {
    private FloatWindow owner;

    TurnOverReceiver(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (this.owner.callback != null) {
            this.owner.callback.toggleFloatVisibility();
        }

    }
}
