package com.c3733.sdk.core.ui.list;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.SelectionListener;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;

/**
 * Routes adapter taps to the pager view held by the record list.
 */
final class RecordClickListener implements SelectionListener {

    private GiftCardListView recordList;

    RecordClickListener(GiftCardListView recordList) {
        this.recordList = recordList;
    }

    @Override
    public final void onEmptyClick() {
        // The empty row loads page 1 again.
        recordList.loadPage(recordList.pageNumber = 1, true);
    }

    @Override
    public final void onRecordClick(final RecordItem item) {
        // recordList.giftTab must already be set by applyArgs when a record is tapped.
        recordList.giftTab.showRecord(item);
    }

}
