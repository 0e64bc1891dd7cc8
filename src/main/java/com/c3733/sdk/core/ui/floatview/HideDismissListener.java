package com.c3733.sdk.core.ui.floatview;

import android.content.DialogInterface;

/**
 * Runs in place of the caller's dismiss listener when the menu closed because the ball was
 * hidden: the ball stays away, and the menu lets go of its pages until it is opened again.
 */
final class HideDismissListener implements DialogInterface.OnDismissListener {

    private final FloatMenuView owner;

    HideDismissListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dismiss();
    }
}
