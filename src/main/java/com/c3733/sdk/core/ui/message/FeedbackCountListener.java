package com.c3733.sdk.core.ui.message;

import android.widget.TextView;

final class FeedbackCountListener implements CountListener {
    private MessageCenterView owner;

    FeedbackCountListener(MessageCenterView owner) {
        this.owner = owner;
    }

    /**
     * Relabels the second tab as its name plus the count, for example tabNames[1] + "(3)". The
     * label is found through its name-hash id.
     */
    @Override
    public final void onCountChanged(int count) {
        ((TextView) owner.findViewById(owner.tabNames[1].hashCode())).setText(owner.tabNames[1] + "(" + count + ")");
    }
}
