package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.ConnectionListener;

final class CountdownListener implements ConnectionListener {

    final BindEmailView view;

    CountdownListener(BindEmailView view) {
        this.view = view;
    }

    @Override
    public final void onCountdownTick(int second) {
        // Each tick is not applied directly but posted to the button's message queue 300 ms later.
        view.sendCodeButton.postDelayed(new CountdownTask(this, second), 300);
    }

}
