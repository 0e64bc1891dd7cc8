package com.c3733.sdk.core.ui.message;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;

final class ClearCallback extends ApiCallback {
    private ClearClickListener owner;

    ClearCallback(ClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);
        // The server read both tabs: their rows show read and their dots go.
        owner.owner.noticePage.markAllRead();
        owner.owner.feedbackPage.markAllRead();
        owner.owner.findViewById(owner.owner.tabNames[0].hashCode() + 1).setVisibility(View.INVISIBLE);
        owner.owner.findViewById(owner.owner.tabNames[1].hashCode() + 1).setVisibility(View.INVISIBLE);
    }
}
