package com.c3733.sdk.core.session.account;

/**
 * An account handed to the session for the next login: its username and the credential that
 * logs it in without a password.
 */
public final class SavedAccount {

    public final String username;
    public final String credential;

    public SavedAccount(String username, String credential) {
        this.username = username;
        this.credential = credential;
    }
}
