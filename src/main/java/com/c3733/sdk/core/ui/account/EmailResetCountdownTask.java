/*
 * Applies one countdown value to the send-code button of the view reached through the listener:
 * zero restores the enabled send label, and any other value disables the button and shows the
 * formatted remaining time.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class EmailResetCountdownTask implements Runnable {
    private EmailResetCountdownListener owner;
    private int remainingSeconds;

    EmailResetCountdownTask(EmailResetCountdownListener owner, int remainingSeconds) {
        this.owner = owner;
        this.remainingSeconds = remainingSeconds;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        if (owner.owner.sendCodeButton != null) {
            // Zero marks the end of the countdown; a value such as 42 instead disables the button
            // and formats 42 into RESEND_COUNTDOWN.
            if (remainingSeconds == 0) {
                owner.owner.sendCodeButton.setEnabled(true);
                owner.owner.sendCodeButton.setText(Strings.SEND_CODE);
            } else {
                owner.owner.sendCodeButton.setEnabled(false);
                owner.owner.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, remainingSeconds));
            }
        }
    }

}
