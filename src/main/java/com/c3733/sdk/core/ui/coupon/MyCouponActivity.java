package com.c3733.sdk.core.ui.coupon;

import android.os.Build;
import android.os.Bundle;

import com.game.sdk.core.BaseActivity;
import com.c3733.sdk.core.ui.coupon.view.MyCouponView;

public class MyCouponActivity extends BaseActivity {
    protected void onCreate(Bundle bundle) {
        // Orientation is left unlocked on API 26
        if (Build.VERSION.SDK_INT != 26) {
            this.setPortrait();
        }

        // The whole screen is a single MyCouponView, and its callback is given this activity.
        MyCouponView couponView = new MyCouponView(this.getActivity());
        this.setContentView(couponView);
        couponView.setCallback(new CouponListCallback(this));
    }
}
