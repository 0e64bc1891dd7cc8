/*
 * Applies one countdown value to ForgotPasswordEmailView's send-code button. Zero restores the
 * clickable send label; any other value disables the button and shows the remaining seconds.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class ForgotPasswordCountdownTask implements Runnable {
    private ForgotPasswordCountdownListener owner;
    private int seconds;

    ForgotPasswordCountdownTask(ForgotPasswordCountdownListener owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        if (owner.owner.sendCodeButton == null)
            return;

        if (seconds == 0) {
            owner.owner.sendCodeButton.setEnabled(true);
            owner.owner.sendCodeButton.setText(Strings.sendCode);
        } else {
            owner.owner.sendCodeButton.setEnabled(false);
            // For seconds = 42, the text is Strings.sendCodeCountdown formatted with 42.
            owner.owner.sendCodeButton.setText(String.format(Strings.sendCodeCountdown, seconds));
        }
    }
}
