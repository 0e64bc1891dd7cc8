// Stand-in for the platform server's user info, play-time checks, notices, offline, crash and upload reports (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

public final class Session {

    private final PlatformServer server;

    Session(PlatformServer server) {
        this.server = server;
    }
}
