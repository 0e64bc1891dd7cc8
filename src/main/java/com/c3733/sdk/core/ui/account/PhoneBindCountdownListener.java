/*
 * Receives ticks from the shared CountdownManager for one PhoneBindView and posts a
 * PhoneBindCountdownTask that redraws the send-code button with the remaining seconds.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.countdown.CountdownListener;

final class PhoneBindCountdownListener implements CountdownListener {

	PhoneBindCountdownListener(PhoneBindView owner) {
		this.owner = owner;
	}

	/**
	 * Package-visible so PhoneBindCountdownTask can reach the view's send-code button.
	 */
	final PhoneBindView owner;

	// Updates the send-code button slightly delayed
	@Override
	public void onCountdownTick(int value) {
		owner.sendCodeButton.postDelayed(new PhoneBindCountdownTask(this, value),
				300);
	}

}
