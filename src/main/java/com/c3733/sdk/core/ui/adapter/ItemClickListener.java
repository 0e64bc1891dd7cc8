/*
 * Click handler for one grid cell; it passes its bound item to the adapter's listener.
 */
package com.c3733.sdk.core.ui.adapter;

import android.view.View;

import com.c3733.sdk.core.util.ToolboxItem;

final class ItemClickListener
        implements android.view.View.OnClickListener
{
    private ItemAdapter adapter;
    private ToolboxItem item;

    ItemClickListener(ItemAdapter itemAdapter, ToolboxItem item)
    {
        adapter = itemAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        // The listener is read at click time, so one set after binding still applies. With none,
        // the tap is dropped.
        if (adapter.listener != null)
        {
            adapter.listener.onItemClick(item);
        }
    }
}
