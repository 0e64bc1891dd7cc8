/*
 * Sets the send-code button for one countdown value, reaching the view through the listener it
 * holds.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class EmailRegisterCountdownTask implements Runnable {
    private EmailRegisterCountdownListener outer;
    private int seconds;

    EmailRegisterCountdownTask(EmailRegisterCountdownListener outer, int seconds) {
        this.outer = outer;
        this.seconds = seconds;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        if (outer.view.sendCodeButton != null) {
            // At 0 the button is enabled and reset to its idle text; any other value, for example
            // 45, disables it and shows the resend text formatted with 45.
            if (seconds == 0) {
                outer.view.sendCodeButton.setEnabled(true);
                outer.view.sendCodeButton.setText(Strings.sendCode);
            } else {
                outer.view.sendCodeButton.setEnabled(false);
                outer.view.sendCodeButton.setText(String.format(Strings.resendCountdown, seconds));
            }
        }
    }
}
