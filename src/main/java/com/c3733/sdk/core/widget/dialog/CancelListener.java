package com.c3733.sdk.core.widget.dialog;

import android.content.DialogInterface;

/**
 * Back or a tap outside closed the popup: its onDismissed hook runs.
 */
final class CancelListener implements DialogInterface.OnCancelListener {

    private final PopupDialog popup;

    CancelListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        popup.onDismissed();
    }
}
