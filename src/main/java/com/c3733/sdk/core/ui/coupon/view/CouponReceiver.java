/*
 * Reloads the owning list's page on every broadcast it receives. CouponListView registers it on
 * attach and CouponReceiverUnregister removes it after detach.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ClassName：    CouponReceiver
 * Description：  刷新卡项列表监听器
 */
final class CouponReceiver extends BroadcastReceiver {
    private CouponListView view;

    CouponReceiver(CouponListView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.loadPage(view.page);
    }
}
