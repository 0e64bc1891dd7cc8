/*
 * Turns a list of MenuTab items into clickable TextViews with an icon above a label, and lays them
 * out as equal-width columns of a row or fixed-height rows of a column. One selected id drives the
 * highlight: every setItems, selectItemById and click path ends in showSelection, which recolours
 * every tab and swaps its icon. Orientation may be set before or after the items, because both
 * paths re-run layoutItems over the current views. Taps are reported by tab id, not position.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.util.MenuTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The float menu's tabs: an icon over a label each, in a row (portrait) or a column (landscape).
 * Each item is a MenuTab.
 */
public final class SideMenuView extends LinearLayout implements View.OnClickListener {

    private static final int NORMAL_COLOR = 0xFF757575;
    private static final int SELECTED_COLOR = 0xFF0FB089;

    /**
     * itemViews holds the tab views in order; each view carries its MenuTab as its tag, which all
     * later lookups read back.
     */
    private final List<TextView> itemViews = new ArrayList<>();
    private boolean vertical;
    private boolean selectionEnabled;
    /**
     * A selected id of -1 highlights nothing, unless a tab really has id -1.
     */
    private int selectedId = -1;
    private OnMenuItemClickListener listener;

    public SideMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Taps between the tabs stay on the menu instead of reaching the backdrop behind it.
        setClickable(true);
    }

    public void setVertical() {
        vertical = true;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        layoutItems();
    }

    public void setHorizontal() {
        vertical = false;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        layoutItems();
    }

    /**
     * Each element is cast to MenuTab, so any other type throws. The selected id survives a new
     * list, so a tab with the same id stays highlighted.
     */
    public void setItems(List items) {
        removeAllViews();
        itemViews.clear();
        for (Object o : items) {
            MenuTab item = (MenuTab) o;
            TextView view = new TextView(getContext());
            view.setTag(item);
            view.setText(item.name);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(20));
            view.setCompoundDrawablePadding(DimenUtil.scale(6));
            view.setOnClickListener(this);
            itemViews.add(view);
            addView(view);
        }
        layoutItems();
        showSelection();
    }

    public void selectPosition(int position) {
        // Positions outside 0 to size minus 1 are ignored without effect.
        if (position >= 0 && position < itemViews.size()) {
            selectItemById(((MenuTab) itemViews.get(position).getTag()).id);
        }
    }

    /**
     * Highlights the tab with that id, without telling the listener.
     */
    public void selectItemById(int id) {
        selectedId = id;
        showSelection();
    }

    /**
     * Whether a tapped tab becomes the highlighted one.
     */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        MenuTab item = (MenuTab) v.getTag();
        // The highlight is updated before the listener runs, so the listener already sees the new
        // tab selected. With selection off, which is the default, a tap only notifies.
        if (selectionEnabled) {
            selectItemById(item.id);
        }
        if (listener != null) {
            listener.onMenuItemClick(item.id);
        }
    }

    private void layoutItems() {
        for (TextView view : itemViews) {
            // In a column, each tab spans the full width at a fixed height of scale(130); in a
            // row, each has zero width and weight 1, so three tabs take a third each.
            LayoutParams params = vertical
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.scale(130))
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
        }
    }

    private void showSelection() {
        for (TextView view : itemViews) {
            MenuTab item = (MenuTab) view.getTag();
            boolean selected = item.id == selectedId;
            view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // The selected tab uses selectedIcon and the others use icon, so a change of selection
            // swaps the image as well as the text colour.
            Drawable icon = ResourceCache.getDrawable(selected ? item.selectedIcon : item.icon);
            if (icon != null) {
                // setCompoundDrawables draws with the bounds as set, so the icon is sized to the
                // tab's iconWidth by iconHeight. A missing drawable leaves the tab with no icon.
                icon.setBounds(0, 0, item.iconWidth, item.iconHeight);
            }
            view.setCompoundDrawables(null, icon, null, null);
            view.setSelected(selected);
        }
    }
}
