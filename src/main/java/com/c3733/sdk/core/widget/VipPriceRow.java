package com.c3733.sdk.core.widget;

/**
 * One row of the VIP rebate-price table: the level on the left, the recharge on the right.
 */
public final class VipPriceRow {

    public String label;
    public String value;
}
