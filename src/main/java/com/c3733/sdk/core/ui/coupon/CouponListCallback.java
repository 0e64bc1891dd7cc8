package com.c3733.sdk.core.ui.coupon;

import com.c3733.sdk.core.callback.ActionCallback;

/**
 * Closes the full-screen coupon list when its back button is tapped.
 */
final class CouponListCallback implements ActionCallback {

    private MyCouponActivity activity;

    CouponListCallback(MyCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
