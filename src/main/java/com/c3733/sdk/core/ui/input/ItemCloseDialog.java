package com.c3733.sdk.core.ui.input;

import android.app.AlertDialog;
import android.content.Context;

import com.c3733.sdk.core.res.Strings;

/**
 * Asks before a saved account is removed from this device; confirming runs the listener.
 */
public final class ItemCloseDialog {

    private final Context context;
    private ItemCloseListener listener;

    public ItemCloseDialog(Context context) {
        this.context = context;
    }

    public ItemCloseDialog setListener(ItemCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(Strings.confirmTitle)
                .setMessage(Strings.removeAccountMessage)
                .setPositiveButton(Strings.confirm, listener)
                .setNegativeButton(Strings.cancel, null)
                .show();
    }
}
