/*
 * Builds a new confirm/cancel AlertDialog on each call to show. setListener returns this so calls
 * can be chained, and the listener becomes the handler for the positive button.
 */
package com.c3733.sdk.core.ui.input;

import android.app.AlertDialog;
import android.content.Context;

import com.c3733.sdk.core.res.Strings;

/**
 * Asks before a saved account is removed from this device; confirming runs the listener.
 */
public final class RemoveAccountDialog {

    private final Context context;
    private RemoveAccountListener listener;

    public RemoveAccountDialog(Context context) {
        this.context = context;
    }

    public RemoveAccountDialog setListener(RemoveAccountListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Cancel has a null listener, so it only closes the dialog; if setListener was never
        // called, confirm also only closes it.
        new AlertDialog.Builder(context)
                .setTitle(Strings.confirmTitle)
                .setMessage(Strings.removeAccountMessage)
                .setPositiveButton(Strings.confirm, listener)
                .setNegativeButton(Strings.cancel, null)
                .show();
    }
}
