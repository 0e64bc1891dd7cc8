/*
 * Callback with no argument and no result, invoked through run.
 */
package com.c3733.sdk.core.callback;

public interface ActionCallback {

    void run();
}
