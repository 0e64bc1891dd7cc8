package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownListener;

/**
 * Bridges CountdownManager ticks to the send code button of one EmailRegisterView.
 */
final class EmailRegisterCountdownListener implements CountdownListener {
    final EmailRegisterView view;

    EmailRegisterCountdownListener(EmailRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onCountdownTick(int sec) {
        // Posting through the button puts the update on the UI thread, 300 ms after the tick.
        view.sendCodeButton.postDelayed(new EmailRegisterCountdownTask(this, sec), 300);
    }
}
