package com.c3733.sdk.core.widget;

/**
 * One choice of a plain text list: the text it shows.
 */
public final class OptionItem {

    public String label;
}
