/*
 * Forwards a row click to the adapter's listener with its coupon and viewMode, reading the
 * listener at click time; a null listener ignores the click.
 */
package com.c3733.sdk.core.ui.coupon.adapter;

import android.view.View;

import com.c3733.sdk.core.net.Coupon;

final class ItemClickListener implements View.OnClickListener {
    private Coupon coupon;
    private CouponAdapter adapter;
    ItemClickListener(CouponAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(coupon, adapter.viewMode);
        }

    }
}
