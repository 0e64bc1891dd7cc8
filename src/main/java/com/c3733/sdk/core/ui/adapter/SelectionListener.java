package com.c3733.sdk.core.ui.adapter;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;

/**
 * Told what was tapped in a gift-card list: a card, or the row shown when the list is empty.
 * Either may be left unhandled.
 */
public abstract interface SelectionListener
{
    default void onRecordClick(RecordItem item)
    {
    }

    default void onEmptyClick()
    {
    }
}
