/*
 * Turns a list of MessageItem into vertical card rows for a message list page. getView reuses any
 * LinearLayout handed back as convertView, otherwise builds one with newRow, then fills it by
 * child position. getView and newRow must therefore agree on the layout: child 0 is a horizontal
 * line holding the title and the unread dot, child 1 the content, child 2 the formatted time. Each
 * fill sets a fresh click listener that passes that row's MessageItem to the page's onRowClick.
 */
package com.c3733.sdk.core.ui.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.MessageItem;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

import java.util.List;

/**
 * Rows of the message centre: title with a red dot while unread, the text and the time. A tap
 * goes to the page, which may mark the row read.
 */
final class MessageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored as given, not copied, so rows follow whatever the page puts in this list once the
     * adapter is notified.
     */
    private final List items;
    private final MessageListView page;

    MessageAdapter(Context context, List items, MessageListView page) {
        this.context = context;
        this.items = items;
        this.page = page;
    }

    @Override
    public final int getCount() {
        // A null list reads as zero rows, so no row is asked of it.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so an id does not follow a message when the list is
        // reloaded.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout handed back is taken to be one of newRow's rows, since the fill below
        // reads children by index.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = newRow();
        }
        final MessageItem message = (MessageItem) items.get(position);
        LinearLayout top = (LinearLayout) row.getChildAt(0);
        ((TextView) top.getChildAt(0)).setText(message.title);
        // GONE rather than INVISIBLE, so a read row frees the dot's space and its left margin.
        top.getChildAt(1).setVisibility(message.read ? View.GONE : View.VISIBLE);
        ((TextView) row.getChildAt(1)).setText(message.content);
        ((TextView) row.getChildAt(2)).setText(DateUtil.format(message.time, Strings.messageTimePattern));
        // The listener is replaced on each fill, so a recycled row reports the message it now
        // shows, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.onRowClick(message);
            }
        });
        return row;
    }

    private LinearLayout newRow() {
        int pad = DimenUtil.scale(30);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Vertical padding is half the side padding by integer division: a side padding of 30
        // gives 15 at the top and bottom.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xFFFFFFFF, DimenUtil.scale(16)));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. AbsListView.LayoutParams is used because
        // the row's parent is the list view.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
        row.setLayoutParams(params);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(ViewFactory.createTextView(context, "", 0xFF000000, Gravity.LEFT, true, DimenUtil.scale(28)));
        ImageView dot = new ImageView(context);
        // A circle of radius 5 inside the 10 by 10 view below, so the dot fills its box.
        dot.setImageBitmap(DrawableHelper.createCircleBitmap(0xFFFE4A55, DimenUtil.scale(5)));
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(DimenUtil.scale(10), DimenUtil.scale(10));
        dotParams.leftMargin = DimenUtil.scale(10);
        top.addView(dot, dotParams);
        row.addView(top);

        TextView content = ViewFactory.createTextView(context, "", 0xFF555555, Gravity.LEFT, false, DimenUtil.scale(24));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
        contentParams.topMargin = DimenUtil.scale(12);
        row.addView(content, contentParams);
        TextView time = ViewFactory.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, DimenUtil.scale(22));
        // The time shares the content's params, so it gets the same 12 top margin below the text.
        row.addView(time, contentParams);
        return row;
    }
}
