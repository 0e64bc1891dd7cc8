package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * The player's coupon balance for this game: coupons held and coupons still to take.
 */
public final class CouponInfo {

    public int availableCount;
    public int receivableCount;

    public CouponInfo(JSONObject json) {
        if (json != null) {
            availableCount = json.optInt("available_count");
            receivableCount = json.optInt("receivable_count");
        }
    }
}
