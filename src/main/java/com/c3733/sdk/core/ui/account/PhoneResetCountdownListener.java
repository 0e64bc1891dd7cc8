/*
 * Passes each countdown tick to the reset page by posting a PhoneResetCountdownTask on the
 * send-code button 300 ms later, so the button is updated through that view's message queue.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownListener;

final class PhoneResetCountdownListener implements CountdownListener {
    final PhoneResetPasswordView page;

    PhoneResetCountdownListener(PhoneResetPasswordView page) {
        this.page = page;
    }

    @Override
    public final void onCountdownTick(int seconds) {
        page.sendCodeButton.postDelayed(new PhoneResetCountdownTask(this, seconds), 300);
    }
}
