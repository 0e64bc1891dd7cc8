/*
 * Opens a NicknameDialog when an adapter item whose row id is 2 is clicked, and stores the dialog
 * on the AccountInfoView that owns this listener.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.ui.floatview.dialog.NicknameDialog;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AccountInfoView owner;

    ItemClickListener(AccountInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch is on the row id, not the position, and every other id falls through and is
        // ignored.
        switch ((int) id) {
            case 2:
                owner.dialog = new NicknameDialog(owner.getContext());
                owner.dialog.display();
                owner.dialog.setDismissListener(new NicknameDismissListener(this));
        }
    }
}
