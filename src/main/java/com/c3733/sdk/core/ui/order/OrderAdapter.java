package com.c3733.sdk.core.ui.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DateUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of the orders tab: what was bought and its amount, the order number, the time and how
 * the order stands.
 */
final class OrderAdapter extends BaseAdapter {

    /**
     * One pay record.
     */
    static final class Order {
        final String orderId;
        final String title;
        final String amount;
        /** Unix seconds */
        final long time;
        final String status;

        Order(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            orderId = json.optString("order_id");
            title = json.optString("title");
            amount = json.optString("amount");
            time = json.optLong("create_time");
            status = json.optString("status_text");
        }
    }

    private final Context context;
    private final List orders;

    OrderAdapter(Context context, List orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public final int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public final Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = newRow();
        }
        Order order = (Order) orders.get(position);
        LinearLayout top = (LinearLayout) row.getChildAt(0);
        ((TextView) top.getChildAt(0)).setText(order.title);
        ((TextView) top.getChildAt(1)).setText("¥" + order.amount);
        ((TextView) row.getChildAt(1)).setText(String.format(Strings.orderIdFormat, order.orderId));
        ((TextView) row.getChildAt(2)).setText(DateUtil.format(order.time, Strings.messageTimePattern) + "  " + order.status);
        return row;
    }

    private LinearLayout newRow() {
        int pad = DimenUtil.scale(30);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xFFFFFFFF, DimenUtil.scale(16)));
        row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.addView(ViewFactory.createTextView(context, "", 0xFF000000, Gravity.LEFT, true, DimenUtil.scale(28)),
                new LinearLayout.LayoutParams(0, -2, 1.0f));
        top.addView(ViewFactory.createTextView(context, "", 0xFFFE4A26, Gravity.RIGHT, true, DimenUtil.scale(28)));
        row.addView(top);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DimenUtil.scale(10);
        row.addView(ViewFactory.createTextView(context, "", 0xFF767575, Gravity.LEFT, false, DimenUtil.scale(22)), params);
        row.addView(ViewFactory.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, DimenUtil.scale(22)), params);
        return row;
    }
}
