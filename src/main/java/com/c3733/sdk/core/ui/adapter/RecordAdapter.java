/*
 * Adapts a list of RecordItem rows for a list view, using the same empty handling: a flag set in
 * getCount and read in getView. A null or empty list yields one EmptyView, whose tap goes to
 * EmptyClickListener. Each RecordItemView is built with a reference to this adapter and calls
 * onRecordClick, which forwards to the SelectionListener if one is set.
 */
package com.c3733.sdk.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.page.RecordItemView;
import com.c3733.sdk.core.widget.EmptyView;

import java.util.List;

public final class RecordAdapter extends BaseAdapter
{
    private List records;
    SelectionListener listener;
    private Context context;
    /**
     * Written only by getCount; getView relies on getCount having run first.
     */
    private boolean empty;

    @Override
    public final Object getItem(int i)
    {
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
        if (this.records == null || this.records.isEmpty())
        {
            this.empty = true;
            // Returning 1 keeps a slot for the placeholder row.
            return 1;
        }
        else
        {
            this.empty = false;
            return this.records.size();
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if (this.empty)
        {
            EmptyView emptyView = new EmptyView(this.context);
            emptyView.setOnClickListener(new EmptyClickListener(this));
            return emptyView;
        }

        RecordItemView recordView;
        if (!(view instanceof RecordItemView))
        {
            // The row keeps this adapter so that its tap can reach onRecordClick.
            recordView = new RecordItemView(this.context, this);
        }
        else
        {
            recordView = (RecordItemView) view;
        }

        // The list reference is stored, not copied, so changes the caller makes to it show up
        // after notifyDataSetChanged.
        RecordItem record = (RecordItem) this.records.get(i);
        recordView.setRecord(record);
        return recordView;
    }

    public RecordAdapter(Context context, List records)
    {
        this.context = context;
        this.records = records;
    }

    // set listener
    public final void setListener(SelectionListener selectionListener)
    {
        listener = selectionListener;
    }

    /**
     * Called by a row when its card is tapped; with no listener the tap does nothing.
     */
    public final void onRecordClick(RecordItem record)
    {
        if (listener != null)
        {
            listener.onRecordClick(record);
        }
    }
}
