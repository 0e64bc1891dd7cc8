package com.c3733.sdk.core.widget;

/**
 * Told when a PullListView is pulled down at its top: the owner loads page 1 again.
 */
public interface OnReloadListener {

    void onReload();
}
