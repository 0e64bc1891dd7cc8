package com.c3733.sdk.core.widget;

/**
 * Told which side-menu tab was tapped, by the id it was given.
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(int itemId);
}
