package com.c3733.sdk.core.base;

/**
 * A panel that may take the back key before its host does.
 */
public interface BackHandler {

    /**
     * True when the panel went back a step itself; false leaves the key to the host.
     */
    boolean handleBack();
}
