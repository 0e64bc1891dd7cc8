/*
 * Adapts a caller-owned list of SecurityQuestion items to rows: getView reuses or builds a
 * DropdownRowView, hands each new row the popup, and binds that position's question to it. The
 * adapter only reads the list.
 */
package com.c3733.sdk.core.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.input.DropdownPopup;
import com.c3733.sdk.core.ui.input.DropdownRowView;
import com.c3733.sdk.core.util.SecurityQuestion;

import java.util.List;

/**
 * Rows of the security-question dropdown: one question title each, green when it is the one
 * picked.
 */
public final class DropdownAdapter extends BaseAdapter {

    private final Context context;
    private final DropdownPopup popup;
    private final List items;

    public DropdownAdapter(Context context, DropdownPopup popup, List items) {
        this.context = context;
        this.popup = popup;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for and getItem and getView are never
        // reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row of this class is rebound rather than rebuilt, and any other convertView
        // is ignored.
        DropdownRowView row = convertView instanceof DropdownRowView
                ? (DropdownRowView) convertView : new DropdownRowView(popup, context);
        // Every item must be a SecurityQuestion, or this cast throws ClassCastException.
        row.bindItem((SecurityQuestion) items.get(position));
        // No divider under the last row.
        row.setDividerVisible(position != items.size() - 1);
        return row;
    }
}
