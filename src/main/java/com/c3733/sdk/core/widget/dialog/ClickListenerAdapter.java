package com.c3733.sdk.core.widget.dialog;

import android.view.View;

/**
 * The card's two buttons: confirm goes to onConfirmClick (which a card overrides to act first);
 * cancel closes the card when it may be cancelled.
 */
final class ClickListenerAdapter implements View.OnClickListener {

    private final CardDialog card;

    ClickListenerAdapter(CardDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (v == card.confirmButton) {
            card.onConfirmClick();
        } else if (card.isCancelable()) {
            card.dismiss();
        }
    }
}
