/*
 * Lays out one settings row left to right as icon, label, value and action icon, and fills it from
 * a ListItem in bind. Views are created once in the constructor, and bind only changes their
 * content and visibility, so a row can be rebound to another item. A tap on the action icon
 * reports the last bound item's id to the listener.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;

/**
 * One ListItem row: optional icon, label, value in the item's colour, and an optional action
 * icon at the end whose tap goes to the ItemActionListener with the item's id.
 */
public final class WidgetItemView extends LinearLayout implements View.OnClickListener {

    private final ImageView iconView;
    private final TextView labelView;
    private final TextView valueView;
    private final ImageView actionView;
    private ItemActionListener listener;
    /**
     * The item is null until the first bind, and onClick ignores taps until then.
     */
    private ListItem item;

    public WidgetItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DimenUtil.scale(40), 0, DimenUtil.scale(30), 0);

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(DimenUtil.scale(40), DimenUtil.scale(40));
        iconParams.rightMargin = DimenUtil.scale(20);
        addView(iconView, iconParams);

        labelView = new TextView(context);
        labelView.setTextColor(0xFF333333);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
        labelView.setSingleLine();
        // The label keeps its natural width on one line, so the value gets what is left.
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
        valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        valueView.setSingleLine();
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        // With zero width and weight 1, the value takes all the remaining space. Its right gravity
        // puts the text against the action icon, and long values end in an ellipsis.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        valueParams.leftMargin = DimenUtil.scale(20);
        addView(valueView, valueParams);

        actionView = new ImageView(context);
        // Padding of scale(10) on each side of a scale(52) box leaves the image about scale(32)
        // across while keeping the larger tap area.
        actionView.setPadding(DimenUtil.scale(10), DimenUtil.scale(10), DimenUtil.scale(10), DimenUtil.scale(10));
        LayoutParams actionParams = new LayoutParams(DimenUtil.scale(52), DimenUtil.scale(52));
        actionParams.leftMargin = DimenUtil.scale(10);
        addView(actionView, actionParams);
        // Only the action icon gets this listener, so the view passed to onClick is always that
        // icon.
        actionView.setOnClickListener(this);
    }

    public void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void bind(ListItem item) {
        this.item = item;
        // An empty or null icon name hides the view but leaves its old drawable in place; a later
        // item with an icon sets a new one.
        iconView.setVisibility(TextUtils.isEmpty(item.icon) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(item.icon)) {
            iconView.setImageDrawable(ResourceCache.getDrawable(item.icon));
        }
        labelView.setText(item.label);
        valueView.setText(item.value);
        // valueColor is used as an ARGB colour, so 0xFF333333 gives opaque dark grey.
        valueView.setTextColor(item.valueColor);
        // The action icon follows the same rule as the leading icon: it is shown only when a name
        // is given.
        actionView.setVisibility(TextUtils.isEmpty(item.actionIcon) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(item.actionIcon)) {
            actionView.setImageDrawable(ResourceCache.getDrawable(item.actionIcon));
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view and the item's id go to the listener together.
        if (listener != null && item != null) {
            listener.onItemAction(v, item.id);
        }
    }
}
