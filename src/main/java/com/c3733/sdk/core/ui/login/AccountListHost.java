package com.c3733.sdk.core.ui.login;

/**
 * A page that lists the account's sub-accounts (SubAccountCardView rows). It is asked to reload the
 * list after a sub-account was created or renamed.
 */
public interface AccountListHost {

    void refresh();
}
