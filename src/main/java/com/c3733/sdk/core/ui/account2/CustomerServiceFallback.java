/*
 * Runnable posted by AccountCheckCallback: it calls the login view's onBackPressedLogin, then
 * opens customer service through AppUtils.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.util.AppUtils;

final class CustomerServiceFallback implements Runnable {
    private ForgotPasswordView owner;

    CustomerServiceFallback(ForgotPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onBackPressedLogin();
        AppUtils.openCustomerService();
    }
}
