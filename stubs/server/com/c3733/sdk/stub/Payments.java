// Stand-in for the platform server's orders, cashier pages and platform coins (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

public final class Payments {

    private final PlatformServer server;

    Payments(PlatformServer server) {
        this.server = server;
    }
}
