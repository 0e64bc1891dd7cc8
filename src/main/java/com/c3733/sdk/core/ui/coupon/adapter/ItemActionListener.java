/*
 * Receives a tapped coupon and the adapter's viewMode as code.
 */
package com.c3733.sdk.core.ui.coupon.adapter;

import com.c3733.sdk.core.net.Coupon;

public interface ItemActionListener {
    void onItemAction(Coupon coupon, int code);
}
