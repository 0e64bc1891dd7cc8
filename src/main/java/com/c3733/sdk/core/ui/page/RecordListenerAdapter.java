/*
 * A SelectionListener for GiftRecordListView that keeps both empty default methods, so taps are
 * ignored.
 */
package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.ui.adapter.SelectionListener;

final class RecordListenerAdapter
        implements SelectionListener
{
    private GiftRecordListView owner;

    RecordListenerAdapter(GiftRecordListView listView)
    {
        owner = listView;
    }
}
