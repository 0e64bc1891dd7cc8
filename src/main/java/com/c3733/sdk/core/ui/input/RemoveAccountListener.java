package com.c3733.sdk.core.ui.input;

import android.content.DialogInterface;

/**
 * Confirmed removal of a saved-account row: the popup that lists it forgets that account.
 */
public final class RemoveAccountListener implements DialogInterface.OnClickListener {

    private final SavedAccountRowView itemView;

    public RemoveAccountListener(SavedAccountRowView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (itemView.item != null) {
            itemView.owner.removeAccount(itemView.item);
        }
    }
}
