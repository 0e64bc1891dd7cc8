package com.c3733.sdk.core.ui.message;

import android.view.View;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;

import org.json.JSONObject;

final class UnreadBadgeCallback extends ApiCallback {
    private MessageCenterView owner;

    UnreadBadgeCallback(MessageCenterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        JSONObject json = response.getDataJson();
        // optInt returns 0 for a missing or non-numeric key, which hides the dot. "tz" controls
        // the first tab's dot and "fk" the second.
        int count = json.optInt("tz");
        owner.findViewById(owner.tabNames[0].hashCode() + 1).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        count = json.optInt("fk");
        owner.findViewById(owner.tabNames[1].hashCode() + 1).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
