/*
 * Feeds a grid with ToolboxItem cells and reports taps on them. getCount decides whether the list
 * is empty and stores that in a flag, and getView then reads the flag, so a null or empty list
 * turns into a single placeholder row. Each bound cell gets a fresh ItemClickListener that carries
 * its item and reads the adapter's listener at tap time.
 */
package com.c3733.sdk.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.page.ItemView;
import com.c3733.sdk.core.util.ToolboxItem;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

/**
 * Grid adapter for ToolboxItem items. A null or empty list yields one EmptyView row showing
 * Strings.emptyText.
 */
public final class ItemAdapter extends BaseAdapter
{
    private final Context context;
    private final List items;

    OnItemClickListener listener;
    /**
     * Set only by getCount, and getView trusts it, so getCount must have run since the list last
     * changed.
     */
    private boolean empty;

    @Override
    public final Object getItem(int i)
    {
        // Rows are not exposed through getItem; getView reads items directly by position.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final int getCount()
    {
        if (this.items == null || this.items.isEmpty())
        {
            this.empty = true;
            // One row gives the EmptyView a slot. For example, an empty list gives a count of 1,
            // and getView(0) then builds the placeholder.
            return 1;
        }
        else
        {
            this.empty = false;
            return this.items.size();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (this.empty)
        {
            // A new placeholder is built each time rather than recycled from convertView.
            EmptyView emptyView = new EmptyView(this.context);
            emptyView.setMessage(Strings.emptyText);
            return emptyView;
        }

        ItemView itemView;
        // Only an ItemView can be reused; any other convertView, such as an earlier EmptyView, is
        // replaced.
        if (!(convertView instanceof ItemView))
        {
            itemView = new ItemView(this.context);
            // The cell takes the full width, and its height wraps its content.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }
        else
        {
            itemView = (ItemView) convertView;
        }
        ToolboxItem item = (ToolboxItem) this.items.get(position);
        itemView.bind(item);
        // The listener is replaced on every bind, so a recycled cell reports its current item and
        // not the one it showed before.
        itemView.setOnClickListener(new ItemClickListener(this, item));
        return itemView;
    }
    public ItemAdapter(Context context, List items)
    {
        this.context = context;
        this.items = items;
    }

    public final void setListener(OnItemClickListener itemClickListener)
    {
        listener = itemClickListener;
    }
}
