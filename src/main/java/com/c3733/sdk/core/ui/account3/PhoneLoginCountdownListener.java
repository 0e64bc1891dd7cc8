/*
 * Passes each countdown tick to the send-code button by posting a PhoneLoginCountdownTask on it
 * 300 ms later.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.countdown.CountdownListener;

final class PhoneLoginCountdownListener implements CountdownListener {
    final PhoneLoginView outer;

    PhoneLoginCountdownListener(PhoneLoginView view) {
        outer = view;
    }

    @Override
    public void onCountdownTick(int countdown) {
        outer.sendCodeButton.postDelayed(new PhoneLoginCountdownTask(this, countdown), 300L);
    }
}
