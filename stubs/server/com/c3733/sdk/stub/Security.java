// Stand-in for the platform server's account security (bind phone and email, change password, security question, real name) (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

public final class Security {

    private final PlatformServer server;

    Security(PlatformServer server) {
        this.server = server;
    }
}
