/*
 * Adapts a caller-owned list of completed email addresses to SuggestionRowView rows. setInput
 * stores the typed text, and each getView passes that text to the row along with its address. Rows
 * already on screen keep the text they were bound with until they are bound again.
 */
package com.c3733.sdk.core.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.ui.input.SuggestionPopup;
import com.c3733.sdk.core.ui.input.SuggestionRowView;

import java.util.List;

/**
 * Rows of the email suggestion popup: one completed address each, green when it equals what was
 * typed.
 */
public final class SuggestionAdapter extends BaseAdapter {

    private final Context context;
    private final SuggestionPopup popup;
    private final List items;
    /**
     * Starts empty and never becomes null, because setInput turns null into "".
     */
    private String input = "";

    public SuggestionAdapter(Context context, SuggestionPopup popup, List items) {
        this.context = context;
        this.popup = popup;
        this.items = items;
    }

    /**
     * The text typed so far.
     */
    public void setInput(String input) {
        this.input = input == null ? "" : input;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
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
        // A recycled row of this class is rebound rather than rebuilt, and a new row gets the
        // popup.
        SuggestionRowView row = convertView instanceof SuggestionRowView
                ? (SuggestionRowView) convertView : new SuggestionRowView(popup, context);
        row.bindText((String) items.get(position), input);
        // No divider under the last row.
        row.setDividerVisible(position != items.size() - 1);
        return row;
    }
}
