package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.SelectionListener;

/**
 * Forwards adapter events to the gift tab. callback is used without a check, so the panel must be
 * built with a non-null host.
 */
final class ListCallbackBridge implements SelectionListener {

    private GiftPackageListPanel owner;

    ListCallbackBridge(GiftPackageListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onEmptyClick() {
        owner.giftTab.refreshHome();
    }

    @Override
    public final void onRecordClick(RecordItem item) {
        owner.giftTab.showRecord(item);
    }
}
