/*
 * Handles the reply to taking the coupon shown in a CouponDetailView. Both outcomes dismiss the
 * loading indicator and toast the message. Only a successful response marks the coupon used and
 * puts the shared use button into the same disabled state that bindCoupon gives a used coupon.
 */
package com.c3733.sdk.core.ui.coupon.view;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.res.Strings;

final class CouponDetailUseCallback extends ApiCallback {
    private CouponDetailView detailView;

    CouponDetailUseCallback(CouponDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public final void onSuccess(ApiResponse resp) {
        LoadingIndicator.dismiss();
        if (resp.isSuccess()) {
            this.detailView.coupon.used = true;
            this.detailView.useButton.setEnabled(false);
            this.detailView.useButton.setText(Strings.COUPON_USED);
            this.detailView.useButton.setBackgroundDrawable(this.detailView.disabledBackground);
        }

        ToastUtil.show(resp.getMessage());
    }
}
