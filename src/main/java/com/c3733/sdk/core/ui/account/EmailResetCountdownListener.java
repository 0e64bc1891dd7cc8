/*
 * Receives countdown ticks for the email reset view and defers each one by 300 milliseconds,
 * posting it on the send-code button to a task that relabels that button.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownListener;

final class EmailResetCountdownListener implements CountdownListener {

    final EmailResetPasswordView owner;

    EmailResetCountdownListener(EmailResetPasswordView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCountdownTick(int remainingSeconds) {
        owner.sendCodeButton.postDelayed(new EmailResetCountdownTask(this, remainingSeconds), 300);
    }
}
