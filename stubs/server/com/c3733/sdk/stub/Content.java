// Stand-in for the platform server's cards, coupons, rebates, messages, toolbox and news (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

public final class Content {

    private final PlatformServer server;

    Content(PlatformServer server) {
        this.server = server;
    }
}
