package com.c3733.sdk.core.ui.giftpackage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.SelectionListener;
import com.c3733.sdk.core.ui.giftpackage.PackageItemView;

import java.util.List;

/**
 * Rows of "my gifts": one PackageItemView per taken card, each with its code and a copy button.
 * A card tap goes to the listener.
 */
public final class FooterRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List records;
    private SelectionListener listener;

    public FooterRecordAdapter(Context context, List records) {
        this.context = context;
        this.records = records;
    }

    public final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Called by a row when its card is tapped; with no listener the tap does nothing.
     */
    public final void onRecordClick(RecordItem item) {
        if (listener != null) {
            listener.onRecordClick(item);
        }
    }

    @Override
    public final int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public final Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PackageItemView itemView;
        if (convertView instanceof PackageItemView) {
            itemView = (PackageItemView) convertView;
        } else {
            itemView = new PackageItemView(context, this);
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        }
        itemView.bindItem((RecordItem) records.get(position));
        return itemView;
    }
}
