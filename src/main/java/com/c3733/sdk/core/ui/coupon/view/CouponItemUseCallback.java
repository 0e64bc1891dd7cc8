/*
 * Handles the reply to the take-coupon request sent from CouponItemView.onClick. Both paths
 * dismiss the loading indicator that onClick showed and toast the message.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * ClassName：    CouponItemUseCallback
 * Description：  兑换卡项请求回调
 */
final class CouponItemUseCallback extends ApiCallback {
    private CouponItemView itemView;

    CouponItemUseCallback(CouponItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void onSuccess(ApiResponse resp) {
        LoadingIndicator.dismiss();
        if (resp.isSuccess()) {
            // On success the bound coupon is marked used and the button is drawn as bindCoupon
            // draws a used coupon at status -1: disabled, with the used label and no listener, so
            // the request can't be sent twice.
            itemView.coupon.used = true;
            itemView.actionButton.setEnabled(false);
            itemView.actionButton.setText(Strings.couponUsedLabel);
            itemView.actionButton.setOnClickListener(null);
        }
        ToastUtil.show(resp.getMessage());
    }
}
