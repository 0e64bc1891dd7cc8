package com.c3733.sdk.core.ui.login;

/**
 * Told how the login reminder (ui.input.ConfirmDialog) was closed: confirmed with the page to
 * open (its index among the login tabs), or cancelled.
 */
public interface ConfirmListener {

    void onConfirm(int page);

    void onCancel();
}
