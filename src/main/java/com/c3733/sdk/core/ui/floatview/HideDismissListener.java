package com.c3733.sdk.core.ui.floatview;

import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * Runs in place of the caller's dismiss listener when the menu closed because the ball was
 * hidden: the ball stays away, and the menu lets go of its pages and of the closed dialog's
 * window, so that its next show() puts it in a new dialog.
 */
final class HideDismissListener implements DialogInterface.OnDismissListener {

    private final FloatMenuView owner;

    HideDismissListener(FloatMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dismiss();
        ((ViewGroup) owner.getParent()).removeView(owner);
    }
}
