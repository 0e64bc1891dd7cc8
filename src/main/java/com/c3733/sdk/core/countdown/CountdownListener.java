package com.c3733.sdk.core.countdown;

/**
 * Gets each second of the send-code countdown; 0 means it has ended.
 */
public interface ConnectionListener {

    void onCountdownTick(int seconds);
}
