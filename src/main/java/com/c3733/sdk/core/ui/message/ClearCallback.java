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
        // After success, the notice list is marked read and only the first tab's dot is hidden.
        // The feedback dot keeps its state.
        owner.owner.noticePage.markAllRead();
        owner.owner.findViewById(owner.owner.tabNames[0].hashCode() + 1).setVisibility(View.INVISIBLE);
    }
}
