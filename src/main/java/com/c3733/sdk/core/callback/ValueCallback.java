/*
 * Callback that receives one untyped value through accept.
 */
package com.c3733.sdk.core.callback;

public interface ValueCallback {

    void accept(Object value);
}
