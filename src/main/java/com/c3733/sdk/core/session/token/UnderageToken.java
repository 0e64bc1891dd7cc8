package com.c3733.sdk.core.session.token;

/**
 * The one-time token and its version that the anti-addiction check sends back.
 */
public final class UnderageToken {

    private final String token;
    private final String version;

    public UnderageToken(String token, String version) {
        this.token = token;
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }
}
