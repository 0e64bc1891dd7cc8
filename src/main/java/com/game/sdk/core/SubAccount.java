package com.game.sdk.core;

/**
 * A sub-account id fixed for this run, which the game then enters as in place of the one the
 * sub-account login picked (LoginResponseHandler reports it as mem_id and toasts it). Empty or
 * null while none is fixed, which is the normal case.
 */
final class SubAccount {

    private static final SubAccount instance = new SubAccount();

    String id;

    static SubAccount getInstance() {
        return instance;
    }
}
