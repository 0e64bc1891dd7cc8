package com.c3733.sdk.core.ui.message;

/**
 * Told when the message centre is closed, so its opener can update what it shows.
 */
public interface CloseListener {

    void onClosed();
}
