package com.c3733.sdk.core.ui.message;

/**
 * Told how many rows a message list holds after each load.
 */
public interface CountListener {

    void onCountChanged(int count);
}
