/*
 * Turns each RebateItem in a shared list into a white rounded card of four stacked texts. newRow
 * builds a card only when there is no LinearLayout to reuse, and getView then fills the card by
 * child index: 0 title, 1 content, 2 apply time, 3 remark. The list is held by reference, so rows
 * follow whatever its owner puts in it.
 */
package com.c3733.sdk.core.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.RebateItem;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

import java.util.List;

/**
 * Rows of a rebate tab: the activity, what the rebate gives, when it was applied for and, for a
 * rejected one, why.
 */
final class RebateAdapter extends BaseAdapter {

    private final Context context;
    private final List items;

    RebateAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list shows as zero rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // instanceof also rejects a null convertView, so a fresh card is built in that case.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = newRow();
        }
        // Each item must be a RebateItem; the apply time is formatted with DateUtil.DATE_PATTERN
        // and put into the Strings.rebateApplyTime template.
        RebateItem item = (RebateItem) items.get(position);
        ((TextView) row.getChildAt(0)).setText(item.title);
        ((TextView) row.getChildAt(1)).setText(item.content);
        ((TextView) row.getChildAt(2)).setText(String.format(Strings.rebateApplyTime,
                DateUtil.format(item.applyTime, DateUtil.DATE_PATTERN)));
        TextView remark = (TextView) row.getChildAt(3);
        // Visibility is set both ways on every bind, because a reused card may still hide or show
        // the remark from its last item.
        remark.setVisibility(TextUtils.isEmpty(item.remark) ? View.GONE : View.VISIBLE);
        remark.setText(item.remark);
        return row;
    }

    private LinearLayout newRow() {
        int pad = DimenUtil.scale(30);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Vertical padding is half the side padding by integer division, so a scaled pad of 45
        // gives 22.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xFFFFFFFF, DimenUtil.scale(16)));
        row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DimenUtil.scale(10);
        // The order of these four addView calls fixes the child indexes that getView reads.
        row.addView(ViewFactory.createTextView(context, "", 0xFF000000, Gravity.LEFT, true, DimenUtil.scale(28)));
        row.addView(ViewFactory.createTextView(context, "", 0xFFFE6600, Gravity.LEFT, false, DimenUtil.scale(24)), params);
        row.addView(ViewFactory.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, DimenUtil.scale(22)), params);
        row.addView(ViewFactory.createTextView(context, "", 0xFFFE4A26, Gravity.LEFT, false, DimenUtil.scale(22)), params);
        return row;
    }
}
