/*
 * Turns the pull list's reload event into a loadPage call for the owner's page, subject to the
 * owner's loading guard.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.widget.OnReloadListener;

/**
 * ClassName：    CouponRefreshForwarder
 * Description：  转发刷新卡项列表事件
 */
final class CouponRefreshForwarder implements OnReloadListener {
    private CouponListView owner;

    CouponRefreshForwarder(CouponListView owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        owner.loadPage(owner.page);
    }
}
