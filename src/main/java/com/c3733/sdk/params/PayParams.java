package com.c3733.sdk.params;

/**
 * A payment: the amount (yuan) and extra data from the game; the order fields come from the
 * server's reply.
 */
public class PayParams {

    public int amount;
    public String pay_params;
    public String pay_id;
    public String order_id;
    public String pay_token;
}
