/*
 * Forwards each countdown tick to the send-code button's message queue, where
 * ForgotPasswordCountdownTask updates the button 300 ms later.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownListener;

final class ForgotPasswordCountdownListener implements CountdownListener {
    final ForgotPasswordEmailView owner;

    ForgotPasswordCountdownListener(ForgotPasswordEmailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountdownTick(int seconds) {
        // Posting through the view puts the update on the UI thread.
        owner.sendCodeButton.postDelayed(new ForgotPasswordCountdownTask(this, seconds),
                300L);
    }
}
