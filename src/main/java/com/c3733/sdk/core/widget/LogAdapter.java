/*
 * List adapter that exposes panel.logs to the ListView and reads the list on every call, so
 * notifyDataSetChanged is enough to refresh it. Rows are LogItemView instances, reused when the
 * ListView hands one back.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class LogAdapter extends BaseAdapter {

    private LogPanel panel;

    LogAdapter(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getCount() {
        return panel.logs.size();
    }

    @Override
    public final Object getItem(int position) {
        // No item or id is supplied; CopyListener reads panel.logs by position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LogItemView itemView;
        if (convertView == null) {
            itemView = new LogItemView(panel, panel.getContext());
        } else {
            // The cast relies on this list only ever receiving views made here.
            itemView = (LogItemView) convertView;
        }

        LogEntry entry = (LogEntry) panel.logs.get(position);
        itemView.bind(entry);
        return itemView;
    }
}
