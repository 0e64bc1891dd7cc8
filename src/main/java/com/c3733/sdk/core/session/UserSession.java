package com.c3733.sdk.core.session;

import com.c3733.sdk.core.session.token.UnderageToken;

/**
 * What the current play session holds besides the user: its channel and anti-addiction token.
 */
public final class UserSession {

    private static final UserSession instance = new UserSession();
    private String channelName;
    private UnderageToken underageToken;

    public static UserSession getInstance() {
        return instance;
    }

    public String getChannelName() {
        return channelName;
    }

    public UnderageToken getUnderageToken() {
        return underageToken;
    }

    /** The token the last anti-addiction check handed back, for the next check. */
    public void setUnderageToken(UnderageToken underageToken) {
        this.underageToken = underageToken;
    }

    /** an account handed over for the next login; null while none was */
    private com.c3733.sdk.core.session.account.SavedAccount savedAccount;

    /** True while no account was handed to the session. */
    public boolean isEmpty() {
        return savedAccount == null;
    }

    public com.c3733.sdk.core.session.account.SavedAccount getSavedAccount() {
        return savedAccount;
    }
}
