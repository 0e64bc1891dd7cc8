package com.c3733.sdk.core.util.callback;

/**
 * Told when an account page has bound something (a phone, an email, a security question), so the
 * opener can refresh what it shows.
 */
public interface OnBoundListener {

    void onBound();
}
