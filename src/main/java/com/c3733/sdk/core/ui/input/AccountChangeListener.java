package com.c3733.sdk.core.ui.input;

/**
 * Told when AccountInputDialog has created or renamed a sub-account, so the list can reload.
 */
public interface AccountChangeListener {

    void onAccountChanged();
}
