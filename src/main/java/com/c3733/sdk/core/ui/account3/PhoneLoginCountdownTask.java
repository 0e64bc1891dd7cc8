package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.res.Strings;

/**
 * Applies one countdown value to the send-code button. A value of 0 re-enables the button and
 * restores its text. Any other value, such as 42, disables it and shows that number in
 * RESEND_COUNTDOWN.
 */
final class PhoneLoginCountdownTask implements Runnable {
    private PhoneLoginCountdownListener owner;
    private int secondsLeft;

    PhoneLoginCountdownTask(PhoneLoginCountdownListener listener, int countdown) {
        owner = listener;
        secondsLeft = countdown;
    }

    @Override
    public void run() {
        // Skips the update if the button has not been created.
        if (owner.outer.sendCodeButton != null) {
            if (secondsLeft == 0) {
                owner.outer.sendCodeButton.setEnabled(true);
                owner.outer.sendCodeButton.setText(Strings.SEND_CODE);
            } else {
                owner.outer.sendCodeButton.setEnabled(false);
                owner.outer.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, secondsLeft));
            }
        }
    }
}
