/*
 * Turns each countdown tick into a ChangeEmailCountdownTask, which the send-code button runs 300
 * ms later on its UI thread.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class ChangeEmailCountdownListener implements CountdownListener {
    final ChangeEmailView view;

    ChangeEmailCountdownListener(final ChangeEmailView view) {
        this.view = view;
    }

    @Override
    public final void onCountdownTick(int countdown) {
        view.sendCodeButton.postDelayed(new ChangeEmailCountdownTask(this, countdown), 300l);
    }
}
