/*
 * Feeds a list with user-centre menu rows built in code, where null entries become grey spacer
 * rows between groups. Callers clear and add entries, then the list asks getView per position. The
 * two view types keep spacer views and row views from being recycled into each other. Each row
 * carries its UserMenuItem as tag and this adapter as click listener, so a tap comes back through
 * onClick to the one OnMenuItemClickListener set.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.toast.UserMenuItem;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user-centre menu: icon, label (simple HTML allowed), a value on the right and an
 * arrow; dividers between the groups. A tapped row is handed to the listener.
 */
public final class MenuAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DIVIDER = 1;

    private final Context context;
    /** null entries are dividers */
    private final List<UserMenuItem> items = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * clearItems, addItem and addDivider do not call notifyDataSetChanged, so a list already on
     * screen updates only when the caller does.
     */
    public void clearItems() {
        items.clear();
    }

    public void addItem(UserMenuItem item) {
        items.add(item);
    }

    public void addDivider() {
        items.add(null);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        UserMenuItem item = items.get(position);
        // Dividers report id -1; rows report their item's own id.
        return item == null ? -1 : item.id;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the count of distinct values getItemViewType returns (0 and 1) so recycled
        // views stay with their own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_DIVIDER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dividers are disabled so the list does not treat them as tappable rows.
        return items.get(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMenuItem item = items.get(position);
        if (item == null) {
            // Because view types keep pools apart, a recycled view here is a divider; it is
            // restyled anyway, 16 scaled units high.
            View divider = convertView != null ? convertView : new View(context);
            divider.setBackgroundColor(0xFFF5F5F5);
            divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.scale(16)));
            return divider;
        }
        // Anything that is not a MenuRow is ignored and a new row is built.
        MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(context);
        row.bind(item);
        // Set on every bind because recycled rows move between items; onClick reads the tag to
        // know which item was tapped.
        row.setTag(item);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set, or on a view without a UserMenuItem tag, is dropped.
        if (listener != null && v.getTag() instanceof UserMenuItem) {
            listener.onItemClick((UserMenuItem) v.getTag());
        }
    }

    /**
     * One menu row.
     */
    private static final class MenuRow extends LinearLayout {
        private final ImageView iconView;
        private final TextView labelView;
        private final TextView valueView;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(Color.WHITE);
            setPadding(DimenUtil.scale(30), 0, DimenUtil.scale(30), 0);
            // Rows are 96 scaled units high with 30 of padding on each side; the label's weight of
            // 1 gives it the width left by icon, value and arrow.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.scale(96)));
            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(DimenUtil.scale(40), DimenUtil.scale(40)));
            labelView = new TextView(context);
            labelView.setTextColor(0xFF333333);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
            labelView.setSingleLine();
            LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            labelParams.leftMargin = DimenUtil.scale(20);
            addView(labelView, labelParams);
            valueView = new TextView(context);
            valueView.setTextColor(0xFF999999);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(24));
            valueView.setSingleLine();
            addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ImageView arrow = new ImageView(context);
            arrow.setImageDrawable(ResourceCache.getDrawable("arrow_right_dg"));
            LayoutParams arrowParams = new LayoutParams(DimenUtil.scale(24), DimenUtil.scale(24));
            arrowParams.leftMargin = DimenUtil.scale(10);
            addView(arrow, arrowParams);
        }

        void bind(UserMenuItem item) {
            iconView.setImageDrawable(ResourceCache.getDrawable(item.icon));
            // A null label shows as empty text rather than the word null.
            String label = item.label == null ? "" : item.label;
            // A label may carry <font> markup, e.g. the unread count in red.
            labelView.setText(label.indexOf('<') >= 0 ? Html.fromHtml(label) : label);
            valueView.setText(item.value);
            // A null or empty value hides the value view, and the weighted label then stretches up
            // to the arrow.
            valueView.setVisibility(TextUtils.isEmpty(item.value) ? GONE : VISIBLE);
        }
    }
}
