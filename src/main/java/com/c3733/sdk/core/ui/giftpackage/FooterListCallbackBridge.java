/*
 * Forwards a tapped record from the footer list adapter to the panel's host. The gift tab shows
 * the record, and the user center shows a preview; a host left null is skipped.
 */
package com.c3733.sdk.core.ui.giftpackage;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.SelectionListener;

final class FooterListCallbackBridge implements SelectionListener {

    private GiftPackageFooterListPanel owner;

    FooterListCallbackBridge(GiftPackageFooterListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onRecordClick(RecordItem item) {
        if (owner.giftTab != null) {
            owner.giftTab.showRecord(item);
        }
        if (owner.userCenter != null) {
            owner.userCenter.showRecordPreview(item);
        }
    }
}
