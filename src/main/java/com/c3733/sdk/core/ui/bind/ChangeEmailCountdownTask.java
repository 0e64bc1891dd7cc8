/*
 * Applies one captured countdown value to the change-email send-code button, reaching the view
 * through its listener.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class ChangeEmailCountdownTask implements Runnable {
    private ChangeEmailCountdownListener listener;

    private int countdown;

    ChangeEmailCountdownTask(ChangeEmailCountdownListener listener, int countdown) {
        this.listener = listener;
        this.countdown = countdown;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        // The button may be null by the time this delayed task runs; the tick is then skipped.
        if (this.listener.view.sendCodeButton != null) {
            // A countdown of 0 means the code can be requested again
            if (countdown == 0) {
                this.listener.view.sendCodeButton.setEnabled(true);
                this.listener.view.sendCodeButton.setText(Strings.SEND_CODE);
            } else {
                this.listener.view.sendCodeButton.setEnabled(false);
                // For example, a countdown of 5 disables the button and labels it with 5 filled
                // into RESEND_COUNTDOWN.
                this.listener.view.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, countdown));
            }
        }
    }
}
