package com.c3733.sdk.core.widget;

/**
 * Told when the empty or failed state of a GridListView is tapped: the owner loads again.
 */
public interface OnRetryListener {

    void onRetry();
}
