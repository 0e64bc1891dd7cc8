package com.c3733.sdk.core.countdown;

/**
 * Gets each second of the send-code countdown; 0 means it has ended.
 */
public interface CountdownListener {

    void onCountdownTick(int seconds);
}
