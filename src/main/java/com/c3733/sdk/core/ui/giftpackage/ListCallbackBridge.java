package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.giftpackage.adapter.RecordAdapterListener;

/**
 * Forwards adapter events to the FloatHost. callback is used without a check, so the panel must be
 * built with a non-null host.
 */
final class ListCallbackBridge implements RecordAdapterListener {

    private GiftPackageListPanel owner;

    ListCallbackBridge(GiftPackageListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        owner.callback.refreshHome();
    }

    @Override
    public final void onRecordClick(RecordItem item) {
        owner.callback.showRecord(item);
    }
}
