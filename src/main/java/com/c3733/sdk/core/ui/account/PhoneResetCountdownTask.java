/*
 * Applies one countdown tick to the send-code button. At zero it re-enables the button and
 * restores the send label; any other value disables it and shows the remaining seconds in the
 * resend format.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class PhoneResetCountdownTask implements Runnable {
    @Override
    @SuppressLint("ResourceAsColor")
    public final void run() {
        // The task runs after a delay, so the button reference is checked before it is used.
        if (listener.page.sendCodeButton != null) {
            // A tick of 0 also comes from the page when no countdown is running, and resets the
            // button to its idle state.
            if (seconds == 0) {
                listener.page.sendCodeButton.setEnabled(true);

                listener.page.sendCodeButton.setText(Strings.SEND_CODE);
            } else {
                listener.page.sendCodeButton.setEnabled(false);

                listener.page.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, seconds));
            }
        }
    }

    PhoneResetCountdownTask(PhoneResetCountdownListener listener, int seconds) {
        this.listener = listener;
        this.seconds = seconds;
    }

    private PhoneResetCountdownListener listener;
    private int seconds;
}
