package com.c3733.sdk.core.bridge;

/**
 * The host app's answer to a message that BridgeClient sent it.
 */
public interface BridgeCallback {

    /** The host answered: the JSON text it sent back. */
    void onResponse(String response);

    /** The message could not be sent, or the host did not answer. */
    void onError(String message);
}
