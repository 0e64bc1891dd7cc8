/*
 * Runs after CouponListView detaches to unregister the receiver that onAttachedToWindow
 * registered. It does nothing when no receiver was ever created.
 */
package com.c3733.sdk.core.ui.coupon.view;

/**
 * ClassName：    CouponReceiverUnregister
 * Description：  取消刷新卡项列表注册器
 */
final class CouponReceiverUnregister implements Runnable {
    private CouponListView view;

    CouponReceiverUnregister(CouponListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.receiver != null) {
            view.getContext().unregisterReceiver(view.receiver);
        }
    }
}
