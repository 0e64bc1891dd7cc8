package com.c3733.sdk.core.util;

/**
 * One way to pay in the channel grid: its id, name and icon image.
 */
public class PayChannel {

    public String id;
    public String name;
    public String icon;
}
