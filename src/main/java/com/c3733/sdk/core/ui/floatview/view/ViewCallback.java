package com.c3733.sdk.core.ui.floatview.view;

/**
 * Told when a page shown in a panel has finished (its back arrow, or the page asked to close), so
 * the opener can take it off the stack.
 */
public interface ViewCallback {

    void onFinish();
}
