/*
 * Applies one countdown value to the send-code button through the button's post queue. Zero
 * restores the enabled send-code label. Any other value, for example 42, disables the button and
 * formats RESEND_COUNTDOWN with 42.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class BindEmailCountdownTask implements Runnable {

    private BindEmailCountdownListener listener;
    private int secondsLeft;

    BindEmailCountdownTask(BindEmailCountdownListener listener, int second)
    {
        this.listener = listener;
        this.secondsLeft = second;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void run() {
        // Skips the update while the button has not been created.
        if (listener.view.sendCodeButton != null) {
            if (secondsLeft == 0) {
                listener.view.sendCodeButton.setEnabled(true);
                listener.view.sendCodeButton.setText(Strings.SEND_CODE);
            } else {
                listener.view.sendCodeButton.setEnabled(false);
                listener.view.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, secondsLeft));
            }
        }
    }

}
