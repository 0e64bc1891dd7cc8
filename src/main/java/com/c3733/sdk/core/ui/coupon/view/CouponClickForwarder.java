package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.ui.coupon.adapter.ItemActionListener;

/**
 * ClassName：    CouponClickForwarder
 * Description：  转发点击事件
 */
final class CouponClickForwarder implements ItemActionListener {
    private CouponListView view;

    CouponClickForwarder(CouponListView view) {
        this.view = view;
    }

    @Override
    public void onItemAction(Coupon coupon, int vipType) {
        // With no gift tab the click is dropped.
        if (view.giftTab != null) {
            // Passes the coupon and vipType to the tab pager to show it.
            view.giftTab.showCoupon(coupon, vipType);
        }
    }
}
