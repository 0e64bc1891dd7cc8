package com.c3733.sdk.core.util;

/**
 * Told when the phone was turned face down and back up.
 */
public interface TurnOverCallback {

    void toggleFloatVisibility();
}
