// Stand-in for the platform server's user profile, nickname and unread counts (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

public final class Users {

    private final PlatformServer server;

    Users(PlatformServer server) {
        this.server = server;
    }
}
