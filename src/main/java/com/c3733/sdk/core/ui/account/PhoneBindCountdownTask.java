/*
 * Runnable posted by PhoneBindCountdownListener that redraws the send-code button for one
 * countdown value. Zero re-enables the button with the plain send label. Any other value disables
 * it and shows the resend text formatted with the seconds left, so 42 puts 42 into
 * RESEND_COUNTDOWN.
 */
package com.c3733.sdk.core.ui.account;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class PhoneBindCountdownTask implements Runnable {

	PhoneBindCountdownTask(PhoneBindCountdownListener owner,
			int seconds) {
		this.owner = owner;
		this.seconds = seconds;
	}

	private PhoneBindCountdownListener owner;
	private int seconds;

	@SuppressLint("ResourceAsColor")
	@Override
	public void run() {
		
		// When the button field is unset at run time, the update is skipped entirely.
		if (owner.owner.sendCodeButton != null) {
			if (seconds == 0) {
				owner.owner.sendCodeButton.setEnabled(true);
				owner.owner.sendCodeButton.setText(Strings.SEND_CODE);

			} else {
				owner.owner.sendCodeButton.setEnabled(false);
				owner.owner.sendCodeButton.setText(
						String.format(Strings.RESEND_COUNTDOWN, seconds));

			}
		}
	}
}
