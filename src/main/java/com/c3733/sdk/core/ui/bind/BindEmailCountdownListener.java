/*
 * Turns each countdown tick into a BindEmailCountdownTask, posted on the send-code button 300 ms
 * later, that carries that tick's seconds value.
 */
package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownListener;

final class BindEmailCountdownListener implements CountdownListener {

    final BindEmailView view;

    BindEmailCountdownListener(BindEmailView view) {
        this.view = view;
    }

    @Override
    public final void onCountdownTick(int second) {
        view.sendCodeButton.postDelayed(new BindEmailCountdownTask(this, second), 300);
    }

}
