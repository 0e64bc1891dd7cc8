/*
 * Shows a list of Coupon objects as CouponItemView rows, or a single EmptyView row with the empty
 * hint when the list is null or empty. getCount stores which case holds in the empty flag, and
 * getView reads that flag, so it relies on the list view asking for the count before the rows. Row
 * taps reach the ItemActionListener through ItemClickListener, together with viewMode.
 */
package com.c3733.sdk.core.ui.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.ui.coupon.view.CouponItemView;
import com.c3733.sdk.core.widget.EmptyView;
import com.c3733.sdk.core.res.Strings;

import java.util.List;

public final class CouponAdapter extends BaseAdapter {
    private Context context;
    private List coupons;
    /**
     * Set on every getCount call; getView trusts the last value instead of checking coupons again.
     */
    private boolean empty;
    ItemActionListener listener;
    int viewMode;

    public CouponAdapter(Context context, List coupons) {
        this(context, coupons, -1);
    }

    public CouponAdapter(Context context, List coupons, int viewMode) {
        this.context = context;
        this.coupons = coupons;
        this.viewMode = viewMode;
    }

    public final void setItemActionListener(ItemActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public final int getCount() {
        // An empty list still shows a single row holding the empty hint
        if (this.coupons != null && !this.coupons.isEmpty()) {
            this.empty = false;
            return this.coupons.size();
        } else {
            this.empty = true;
            return 1;
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        EmptyView emptyView;
        if (this.empty) {
            // The empty row is built anew on each call, since only CouponItemView rows are
            // recycled.
            emptyView = new EmptyView(this.context);
            itemView = emptyView;
            emptyView.setMessage(Strings.COUPON_LIST_EMPTY);
        } else {
            CouponItemView couponView;
            // Any other convertView, such as an earlier EmptyView, is dropped rather than reused.
            if (convertView != null && convertView instanceof CouponItemView) {
                couponView = (CouponItemView) convertView;
                itemView = couponView;
            } else {
                couponView = new CouponItemView(this.context);
                itemView = couponView;
                couponView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            }

            Coupon coupon = (Coupon) this.coupons.get(position);
            couponView.bindCoupon(coupon, this.viewMode);
            // The listener is replaced on each bind so that a recycled row reports its current
            // coupon, not the one it showed before.
            couponView.setOnClickListener(new ItemClickListener(this, coupon));
        }

        return itemView;
    }
}
