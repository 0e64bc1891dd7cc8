/*
 * On dismissal, the owner reached through the ItemClickListener reloads its items, and then its
 * dialog field is set back to null.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.content.DialogInterface;

final class NicknameDismissListener implements DialogInterface.OnDismissListener {
    private ItemClickListener itemListener;

    NicknameDismissListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.itemListener.owner.loadItems();
        this.itemListener.owner.dialog = null;
    }
}
