package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.util.AppUtils;

/**
 * Leaves the forgot-password page, then starts the reset-password fallback.
 */
final class DismissRunnable implements Runnable {
    private ForgotPasswordView owner;

    DismissRunnable(ForgotPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onBackPressedLogin();
        AppUtils.openCustomerService();
    }
}
