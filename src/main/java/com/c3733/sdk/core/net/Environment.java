/*
 * An enum whose two constants are RELEASE and TEST.
 */
package com.c3733.sdk.core.net;

public enum Environment {
    RELEASE, TEST
}
