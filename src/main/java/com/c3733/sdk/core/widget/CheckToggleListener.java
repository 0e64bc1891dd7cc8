package com.c3733.sdk.core.widget;

import android.view.View;

/**
 * Ticks or unticks a CheckableHtmlTextView on each tap; its selected state is the tick.
 */
final class CheckToggleListener implements View.OnClickListener {

    private final CheckableHtmlTextView view;

    CheckToggleListener(CheckableHtmlTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSelected(!view.isSelected());
    }
}
